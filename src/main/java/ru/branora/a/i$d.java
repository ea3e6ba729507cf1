/*
 * Static helper whose one method hands back its String argument unchanged.
 */
package ru.branora.a;

public final class i$d {

    public static String F(String s) {
        return s;
    }
}
