// Stand-in for the outside class ggp.npo.my, which no registry serves:
// it wraps a resource stream and passes its bytes through unchanged.
package ggp.npo;

import java.io.FilterInputStream;
import java.io.InputStream;

public class my extends FilterInputStream {

    public my(InputStream in) {
        super(in);
    }
}
