/*
 * Resolves and invokes methods through lazily built call sites. The target's owner class, name and
 * descriptor come from a char string decoded by a keystream derived from a second string.
 * `process` logs, then calls, then logs again. `describe`, `resolve`, `apply`, `summarize` and
 * `resolveOwner` each bootstrap a call site on first use and cache it in its own slot of
 * `Linkage.cells`. Each then invokes the call site's target. `bootstrapHandle` caches the handle
 * to `bootstrap` in slot 1, and a linkage failure is cached in place of a value, so every later
 * call rethrows it.
 */
package ru.branora.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Linker {

    private static final Logger LOG = LoggerFactory.getLogger(Linker.class);

    /**
     * The first message is built before `apply` runs and the second after it, so reordering these
     * calls changes what is logged.
     */
    public static void process(b_2 input) {
        LOG.info(d$f.H(""), describe(resolve(input), d$f.H("")));
        apply(input);
        LOG.info(d$f.H(""), summarize(resolveOwner(input), d$f.H("")));
    }

    /**
     * Every parameter is `Object` so the handle can be called through `invokeWithArguments` with a
     * lookup, key string, call-site type and encoded data; any exception becomes a
     * `BootstrapMethodError` with no cause.
     */
    private static Object bootstrap(Object lookup, Object name, Object type, Object data) {
        MethodHandle result;
        try {
            char[] keyChars;
            try {
                // `name` may be a `char[]` or a `String`; a failed cast falls back to the `String`
                // form, and fewer than eight characters make the indexing below throw.
                keyChars = (char[]) name;
            } catch (Exception e) {
                keyChars = ((String) name).toCharArray();
            }
            int[] keys = new int[4];
            // Pairs two chars into one int with the even-indexed char in the low 16 bits, so chars
            // 0x0041 and 0x0042 give 0x00420041.
            keys[0] = keyChars[1] << 16 | keyChars[0];
            keys[1] = keyChars[3] << 16 | keyChars[2];
            keys[2] = keyChars[5] << 16 | keyChars[4];
            keys[3] = keyChars[7] << 16 | keyChars[6];

            char[] s;
            try {
                // A `char[]` argument is decoded in place, so the caller's array is overwritten.
                s = (char[]) data;
            } catch (Exception e) {
                s = ((String) data).toCharArray();
            }

            // All four accumulators start at zero, so the keystream depends only on the keys and
            // the same key always yields the same stream.
            int x = 0, y = 0, c = 0, d = 0;
            int i = s.length;
            int c1 = 0;
            while (c1 < i) {
                // The key stream is refreshed every eight characters.
                if (c1 % 8 == 0) {
                    // Forty-eight mixing rounds per refresh; the int additions wrap modulo 2^32.
                    for (int f = 0; f <= 47; f++) {
                        y += x + (x << 6 ^ x >> 8) + (keys[f % 4] + f);
                        x += y + (y << 6 ^ y >> 8) + (keys[f % 4] + f);

                        d += c + (c << 6 ^ c >> 8) + (keys[f % 4] + f);
                        c += d + (d << 6 ^ d >> 8) + (keys[f % 4] + f);
                    }
                }
                // Positions 0-3 and 4-7 take the same four masks (high half of x, low half of y,
                // high half of c, low half of d); the default branch is never reached since `c1`
                // is non-negative.
                switch (c1 % 8) {
                    case 0:
                        s[c1] ^= (char) (x >> 16);
                        break;
                    case 1:
                        s[c1] ^= (char) y;
                        break;
                    case 2:
                        s[c1] ^= (char) (c >> 16);
                        break;
                    case 3:
                        s[c1] ^= (char) d;
                        break;

                    case 4:
                        s[c1] ^= (char) (x >> 16);
                        break;
                    case 5:
                        s[c1] ^= (char) y;
                        break;
                    case 6:
                        s[c1] ^= (char) (c >> 16);
                        break;
                    case 7:
                        s[c1] ^= (char) d;
                        break;
                    default:
                        break;
                }
                c1++;
            }
            // Decoded layout: kind, owner length, owner, name length, name, descriptor.
            Class<?> aClass = Class.forName(new String(s, 2, s[1]));
            MethodHandle found;
            // One marker character in `s[0]` selects a static lookup; any other value selects a
            // virtual lookup, whose receiver becomes the handle's first parameter.
            switch (s[0]) {
                case '¸':
                    // With owner length 5, the name length sits at index 7, a 3-char name starts
                    // at 8, and the descriptor runs from index 11 (5+3+3) to the end.
                    found = ((MethodHandles.Lookup) lookup)
                            .findStatic(aClass, new String(s, s[1] + 3, s[s[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(s, s[1] + s[s[1] + 2] + 3,
                            s.length - (s[1] + s[s[1] + 2] + 3)), Linker.class.getClassLoader()));
                    break;
                default:
                    found = ((MethodHandles.Lookup) lookup)
                            .findVirtual(aClass, new String(s, s[1] + 3, s[s[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(s, s[1] + s[s[1] + 2] + 3,
                            s.length - (s[1] + s[s[1] + 2] + 3)), Linker.class.getClassLoader()));
                    break;
            }
            // Adapts the handle to the requested call-site type; a conversion that cannot be made
            // throws and ends as `BootstrapMethodError`.
            result = found.asType((MethodType) type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(result);
    }

    /**
     * Uses slot 0; two threads may both bootstrap on first use, but `keep` makes both use
     * whichever result was stored first.
     */
    private static String describe(Object input, Object keyWord) {
        Linkage result = Linkage.cells.get(0);
        if (result == null) {
            try {
                result = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfTwoType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                result = Linkage.keep(0, null, e);
            }
        }
        try {
            // `invokeExact` needs the static types to match `(Object,Object)String` exactly, which
            // the `Object` parameters and the `String` cast provide.
            return (String) ((CallSite) result.get()).getTarget().invokeExact(input, keyWord);
        } catch (Throwable thrown) {
            // `pass` never returns; the `throw` only satisfies the compiler.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 1 holds the handle to `bootstrap` itself; reflective failures are mapped to a
     * `LinkageError` by `failure` before caching.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage result = Linkage.cells.get(1);
        if (result == null) {
            try {
                result = Linkage.keep(1, MethodHandles.lookup().findStatic(Linker.class, "", bootstrapMethodType()), null);
            } catch (ReflectiveOperationException e) {
                result = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                result = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) result.get();
    }

    /**
     * Must match the signature of `bootstrap`: four `Object` parameters returning `Object`.
     */
    private static MethodType bootstrapMethodType() {
        return MethodType.methodType(Object.class,
                new Class<?>[]{Object.class, Object.class, Object.class, Object.class}
        );
    }

    private static MethodType stringOfTwoType() {
        return MethodType.methodType(String.class,
                new Class<?>[]{Object.class, Object.class}
        );
    }

    /**
     * Slot 2; the `c_2` cast below makes the exact invocation match `resolveType`.
     */
    private static c_2 resolve(Object input) {
        Linkage result = Linkage.cells.get(2);
        if (result == null) {
            try {
                result = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", resolveType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                result = Linkage.keep(2, null, e);
            }
        }
        try {
            return (c_2) ((CallSite) result.get()).getTarget().invokeExact(input);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType resolveType() {
        return MethodType.methodType(c_2.class, new Class<?>[]{Object.class});
    }

    /**
     * Slot 3; a bare invocation statement has a void return, which matches `voidOfOneType`
     * exactly.
     */
    private static void apply(Object input) {
        Linkage result = Linkage.cells.get(3);
        if (result == null) {
            try {
                result = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfOneType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                result = Linkage.keep(3, null, e);
            }
        }
        try {
            ((CallSite) result.get()).getTarget().invokeExact(input);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidOfOneType() {
        return MethodType.methodType(Void.TYPE, new Class<?>[]{Object.class});
    }

    /**
     * Same type as `describe`, but slot 4 gives it a separate call site with its own bootstrap
     * data.
     */
    private static String summarize(Object input, Object keyWord) {
        Linkage result = Linkage.cells.get(4);
        if (result == null) {
            try {
                result = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfTwoType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                result = Linkage.keep(4, null, e);
            }
        }
        try {
            return (String) ((CallSite) result.get()).getTarget().invokeExact(input, keyWord);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 5, same shape as `resolve` but with its own call site.
     */
    private static c_2 resolveOwner(Object input) {
        Linkage result = Linkage.cells.get(5);
        if (result == null) {
            try {
                result = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", resolveType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                result = Linkage.keep(5, null, e);
            }
        }
        try {
            return (c_2) ((CallSite) result.get()).getTarget().invokeExact(input);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Holds either a linked value or the error from linking; the six cells are the slots 0 to 5
     * used above.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(6);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // Only the first store into an empty slot wins, and the stored entry is returned, not
            // necessarily the one made here.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            // A cached error takes precedence and is thrown on every call.
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * `arguments[2]` is the requested call-site type; the returned site must be a `CallSite`
         * whose target has exactly that type.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Requires a bootstrap taking a `Lookup` first and at least two parameters; the identity
         * handle on `arguments[2]` converts the result to that class.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * A cause that is already a `LinkageError` is returned as is; otherwise a later matching
         * check overrides the default `IncompatibleClassChangeError`.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            // Chains the original cause when there is one, else the exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
