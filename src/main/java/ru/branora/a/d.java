/*
 * Checked exception that carries a message and keeps an integer code in a private final field.
 */
package ru.branora.a;

public class d extends Exception {

    private final int code;

    public d(String message, int code) {
        super(message);
        this.code = code;
    }
}
