/*
 * Static helper whose one method hands back its String argument unchanged.
 */
package ru.branora.a.b;

public final class b$a {

    public static String F(String s) {
        return s;
    }
}
