/*
 * Static helper whose one method hands back its String argument unchanged.
 */
package ru.branora.a;

public final class d$f {

    public static String H(String s) {
        return s;
    }
}
