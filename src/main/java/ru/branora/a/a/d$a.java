/*
 * Static helper whose one method hands back its String argument unchanged.
 */
package ru.branora.a.a;

public final class d$a {

    public static String k(String s) {
        return s;
    }
}
