// Stand-in for the outside class es.programador.transport.updater.b, which no registry serves:
// it reads the installation directory from the command line and names a distribution by its path.
package es.programador.transport.updater;

import java.nio.file.Path;

public class b {

    public static String a(String... args) {
        return args.length > 0 ? args[0] : null;
    }

    public static String a(Path path) {
        return path.getFileName().toString();
    }
}
