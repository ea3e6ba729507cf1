/*
 * Static helper whose one method hands back its String argument unchanged.
 */
package ru.branora.a.a;

public final class b$d {

    public static String R(String s) {
        return s;
    }
}
