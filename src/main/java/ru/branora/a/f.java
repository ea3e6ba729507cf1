/*
 * Public class with no fields, constructors or methods of its own.
 */
package ru.branora.a;

public class f {
}
