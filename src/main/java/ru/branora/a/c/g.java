/*
 * Static helper whose one method hands back its String argument unchanged.
 */
package ru.branora.a.c;

public final class g {

    public static String g(String s) {
        return s;
    }
}
