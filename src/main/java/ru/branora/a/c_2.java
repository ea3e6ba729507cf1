/*
 * Holds an insertion-ordered string-to-string map and two string constants obtained through i$d.F.
 */
package ru.branora.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class c_2 {

    public static final String a = i$d.F("");
    public static final String b = i$d.F("");

    public final Map<String, String> c = new LinkedHashMap<>();
}
