/*
 * Subclass of g that adds nothing, so callers can reach g's public static a through it.
 */
package ru.branora.a;

public class h extends g {
}
