/*
 * Routes the calls in report through six lazily linked call sites instead of direct invocations.
 * Each site helper looks in a shared six-slot cache and, on first use, asks a bootstrap method
 * (itself found reflectively and cached in slot 1) to decode a target description, resolve it with
 * the helper's lookup and wrap it in a constant call site. Linking failures are cached alongside
 * successes, so every later call rethrows the same error. report calls slot 2 before slot 0, then
 * slot 3, then slot 5 before slot 4, because each string helper takes the value its c_2 helper
 * returns.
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

public class CallSites {

    private static final Logger LOG =
            LoggerFactory.getLogger(CallSites.class);

    /**
     * Arguments are evaluated left to right: each c_2 site runs before the string site that
     * consumes its result, and the void site runs between the two log calls.
     */
    public static void report(b_2 rec) {
        LOG.info(d$f.H(""),
                linkStringFirst(siteC2(rec), d$f.H("")));

        siteVoid(rec);

        LOG.info(d$f.H(""),
                linkStringSecond(siteC2Second(rec), d$f.H("")));
    }

    // Decodes the encoded owner/name/descriptor in info and binds a constant call site to it.
    private static Object bootstrap(Object caller, Object name, Object type, Object info) {
        // buf ends up holding the decoded text; state is set to 2 before any work, so the outer
        // loop body runs at most once.
        char[] buf = null;
        int state = 0;
        int keyA = 0;
        int keyB = 0;
        int keyC = 0;
        int keyD = 0;
        int[] seed = null;

        while (state == 0) {

            MethodHandle target;
            try {
                state = 2;
                keyA = 0;
                keyB = 0;
                keyC = 0;
                keyD = 0;
                seed = new int[4];

                // Tries name as a char[] first; if the cast fails, aState is already 2, so the
                // retry takes the String branch, and either form is accepted.
                int aState = 0;
                char[] aChars = null;
                cLoop:
                while (true) {
                    if (aState != 0) {
                        aChars = ((String) name).toCharArray();
                        break;
                    }
                    try {
                        aState = 2;
                        aChars = (char[]) name;
                    } catch (Exception t2) {
                        continue cLoop;
                    }
                    break;
                }

                // Packs the first eight chars of name two per int, with the odd index in the upper
                // 16 bits; for chars 0x61 and 0x62 at indexes 0 and 1, seed[0] becomes 0x00620061.
                // A name shorter than eight chars throws here and ends in BootstrapMethodError.
                seed[0] = (aChars[1] << 16) | aChars[0];
                seed[1] = (aChars[3] << 16) | aChars[2];
                seed[2] = (aChars[5] << 16) | aChars[4];
                seed[3] = (aChars[7] << 16) | aChars[6];

                // Same fallback as for name; when info is a char[] it is decoded in place, since
                // the cast does not copy the array.
                int dState = 0;
                cLoop:
                while (true) {
                    if (dState != 0) {
                        buf = ((String) info).toCharArray();
                        break;
                    }
                    try {
                        dState = 2;
                        buf = (char[]) info;
                    } catch (Exception t2) {
                        continue cLoop;
                    }
                    break;
                }

                // The keys carry over between blocks, so each block of eight chars uses keys
                // stirred by 48 further rounds on top of the earlier ones; decoding depends on
                // processing chars in order from index 0.
                for (int i = 0, len = buf.length; i < len; i++) {
                    if (i % 8 == 0) {
                        for (int r = 0; r <= 47; r++) {
                            keyB += (keyA + ((keyA << 6) ^ (keyA >> 8))) + (seed[r % 4] + r);
                            keyA += (keyB + ((keyB << 6) ^ (keyB >> 8))) + (seed[r % 4] + r);
                            keyD += (keyC + ((keyC << 6) ^ (keyC >> 8))) + (seed[r % 4] + r);
                            keyC += (keyD + ((keyD << 6) ^ (keyD >> 8))) + (seed[r % 4] + r);
                        }
                    }
                    // Each char is XORed with 16 bits of a key: positions 0 and 4 use the high
                    // half of keyA, 2 and 6 the high half of keyC, and 1, 3, 5 and 7 the low half
                    // of keyB or keyD, because the char cast keeps only the low 16 bits.
                    switch (i % 8) {
                        case 0:
                            buf[i] = (char) ((keyA >> 16) ^ buf[i]);
                            break;
                        case 1:
                            buf[i] = (char) (keyB ^ buf[i]);
                            break;
                        case 2:
                            buf[i] = (char) ((keyC >> 16) ^ buf[i]);
                            break;
                        case 3:
                            buf[i] = (char) (keyD ^ buf[i]);
                            break;
                        case 4:
                            buf[i] = (char) ((keyA >> 16) ^ buf[i]);
                            break;
                        case 5:
                            buf[i] = (char) (keyB ^ buf[i]);
                            break;
                        case 6:
                            buf[i] = (char) ((keyC >> 16) ^ buf[i]);
                            break;
                        case 7:
                            buf[i] = (char) (keyD ^ buf[i]);
                            break;
                        default:
                            break;
                    }
                }

                // In the decoded layout, buf[0] picks the lookup kind, buf[1] is the owner name
                // length and the owner name follows from index 2; this Class.forName form resolves
                // through the loader of CallSites.
                Class<?> ownerCls =
                        Class.forName(new String(buf, 2, buf[1]));

                MethodHandle resolved;

                // With buf[1] = 5, the method name length sits at buf[7] and the name starts at 8;
                // if that length is 3, the descriptor runs from index 11 to the end. A value of
                // 184 selects a static method and any other a virtual one, whose handle takes the
                // receiver as its first argument.
                switch (buf[0]) {
                    case 184:
                        resolved =
                                ((MethodHandles.Lookup) caller).findStatic(ownerCls,
                                        new String(buf, 3 + buf[1], buf[2 + buf[1]]),
                                        MethodType.fromMethodDescriptorString(
                                                new String(buf,
                                                        buf[1] + buf[2 + buf[1]] + 3,
                                                        buf.length - (buf[1] + buf[2 + buf[1]] + 3)),
                                                CallSites.class.getClassLoader()));
                        break;
                    default:
                        resolved =
                                ((MethodHandles.Lookup) caller).findVirtual(ownerCls,
                                        new String(buf, 3 + buf[1], buf[2 + buf[1]]),
                                        MethodType.fromMethodDescriptorString(
                                                new String(buf,
                                                        buf[1] + buf[2 + buf[1]] + 3,
                                                        buf.length - (buf[1] + buf[2 + buf[1]] + 3)),
                                                CallSites.class.getClassLoader()));
                        break;
                }
                // Adapts the resolved handle to the type requested by the site helper, which is
                // how the helpers' Object parameters reach typed targets.
                target = resolved.asType((MethodType) type);
            } catch (Exception t3) {
                // Because state is already 2, continuing re-tests the loop condition and leaves
                // the loop, so any failure in decoding or lookup becomes a BootstrapMethodError
                // without its cause.
                continue;
            }
            // ConstantCallSite fixes the target, so the linked method never changes for this site.
            return new ConstantCallSite(target);
        }

        throw new BootstrapMethodError();
    }

    /**
     * Holds either a linked value or the LinkageError raised while linking, one per slot in GATES.
     */
    private static final class Linkage {

        /**
         * Slots 0 to 5 belong to the six helper methods below; a null slot means not yet linked.
         */
        private static final AtomicReferenceArray<Linkage> GATES = new AtomicReferenceArray<Linkage>(6);

        private final Object value;
        private final LinkageError failure;

        private Linkage(Object value, LinkageError failure) {
            this.value = value;
            this.failure = failure;
        }

        private static Linkage keep(int ordinal, Object value, LinkageError failure) {
            // Only the first writer wins; a thread that lost the race gets the stored Linkage, so
            // all threads share one result per slot even if linking ran twice.
            GATES.compareAndSet(ordinal, null, new Linkage(value, failure));
            return GATES.get(ordinal);
        }

        private Object get() {
            if (failure != null) {
                // A cached failure is thrown again on every call, so a slot that failed once never
                // retries linking.
                throw failure;
            }
            return value;
        }

        /**
         * request holds the lookup, a name, the MethodType and extra data; the site's target type
         * must equal request[2] exactly, or the helpers' invokeExact calls would fail.
         */
        private static Object site(MethodHandle bootstrap, Object... request) {
            CallSite made;
            try {
                Object raw = bootstrap.invokeWithArguments(request);
                if (!(raw instanceof CallSite)) {
                    throw new ClassCastException();
                }
                made = (CallSite) raw;
                if (!made.getTarget().type().equals(request[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error every) {
                throw every;
            } catch (Throwable trouble) {
                throw new BootstrapMethodError(trouble);
            }
        }

        /**
         * Requires a bootstrap taking at least two parameters with a Lookup first; the result goes
         * through an identity handle for the Class in request[2], which casts it to that class.
         */
        private static Object constant(MethodHandle bootstrap, Object... request) {
            try {
                if (bootstrap.type().parameterCount() < 2 ||
                        bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                Object produced = bootstrap.invokeWithArguments(request);
                return MethodHandles.identity((Class<?>) request[2]).invoke(produced);
            } catch (Error every) {
                throw every;
            } catch (Throwable trouble) {
                throw new BootstrapMethodError(trouble);
            }
        }

        /**
         * Converts a reflective lookup failure into a LinkageError: a LinkageError cause is
         * returned as is; otherwise IllegalAccessException, NoSuchMethodException and
         * NoSuchFieldException map to their Error counterparts, and anything else to
         * IncompatibleClassChangeError.
         */
        private static LinkageError failure(ReflectiveOperationException trouble) {
            if (trouble.getCause() instanceof LinkageError) {
                return (LinkageError) trouble.getCause();
            }
            LinkageError built = new IncompatibleClassChangeError(trouble.getMessage());
            if (trouble instanceof IllegalAccessException) {
                built = new IllegalAccessError(trouble.getMessage());
            }
            if (trouble instanceof NoSuchMethodException) {
                built = new NoSuchMethodError(trouble.getMessage());
            }
            if (trouble instanceof NoSuchFieldException) {
                built = new NoSuchFieldError(trouble.getMessage());
            }
            // The new error's cause is the original cause when there is one, else the exception
            // itself.
            built.initCause(trouble.getCause() == null ? trouble : trouble.getCause());
            return built;
        }

        /**
         * The cast to T is erased, so any throwable, checked ones included, leaves unchanged
         * without a throws clause; it never returns, and callers write throw only to satisfy the
         * compiler.
         */
        private static <T extends Throwable> RuntimeException pass(Throwable something) throws T {
            throw (T) something;
        }
    }

    private static String linkStringFirst(Object wide, Object search) {
        // A LinkageError from bootstrapHandle or Linkage.site is cached in slot 0 too, so the slot
        // fails the same way on later calls.
        Linkage c = Linkage.GATES.get(0);
        if (c == null) {
            try {
                c = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringPairType(), ""), null);
            } catch (LinkageError bad) {
                c = Linkage.keep(0, null, bad);
            }
        }
        try {
            // The String cast and Object arguments give the call the symbolic type of
            // stringPairType, which invokeExact requires.
            return (String) ((CallSite) c.get()).getTarget().invokeExact(wide, search);
        } catch (Throwable trouble) {
            throw Linkage.pass(trouble);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage c = Linkage.GATES.get(1);
        if (c == null) {
            try {
                // Finds the bootstrap among the static methods of CallSites by the four-Object
                // signature of bootstrapType; reflective and linkage failures alike are cached in
                // slot 1.
                c = Linkage.keep(1, MethodHandles.lookup().findStatic(CallSites.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException bad) {
                c = Linkage.keep(1, null, Linkage.failure(bad));
            } catch (LinkageError worse) {
                c = Linkage.keep(1, null, worse);
            }
        }
        return (MethodHandle) c.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    private static MethodType stringPairType() {
        return MethodType.methodType(String.class, Object.class, Object.class);
    }

    private static c_2 siteC2(Object pkg) {
        Linkage c = Linkage.GATES.get(2);
        if (c == null) {
            try {
                c = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", c2Type(), ""), null);
            } catch (LinkageError bad) {
                c = Linkage.keep(2, null, bad);
            }
        }
        try {
            // Slot 2 is linked with c2Type, matching the c_2 cast and single Object argument here.
            return (c_2) ((CallSite) c.get()).getTarget().invokeExact(pkg);
        } catch (Throwable trouble) {
            throw Linkage.pass(trouble);
        }
    }

    private static MethodType c2Type() {
        return MethodType.methodType(c_2.class, Object.class);
    }

    private static void siteVoid(Object pkg) {
        Linkage c = Linkage.GATES.get(3);
        if (c == null) {
            try {
                c = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null);
            } catch (LinkageError bad) {
                c = Linkage.keep(3, null, bad);
            }
        }
        // Called as a statement with no cast, so its symbolic return type is void, matching
        // voidType.
        try {
            ((CallSite) c.get()).getTarget().invokeExact(pkg);
        } catch (Throwable trouble) {
            throw Linkage.pass(trouble);
        }
    }

    private static MethodType voidType() {
        return MethodType.methodType(void.class, Object.class);
    }

    private static String linkStringSecond(Object wide, Object search) {
        // Slot 4 is linked separately from slot 0 even though both use stringPairType, so each may
        // bind a different target.
        Linkage c = Linkage.GATES.get(4);
        if (c == null) {
            try {
                c = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringPairType(), ""), null);
            } catch (LinkageError bad) {
                c = Linkage.keep(4, null, bad);
            }
        }
        try {
            return (String) ((CallSite) c.get()).getTarget().invokeExact(wide, search);
        } catch (Throwable trouble) {
            throw Linkage.pass(trouble);
        }
    }

    private static c_2 siteC2Second(Object pkg) {
        // Slot 5 is a second c_2 site, linked independently of slot 2.
        Linkage c = Linkage.GATES.get(5);
        if (c == null) {
            try {
                c = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", c2Type(), ""), null);
            } catch (LinkageError bad) {
                c = Linkage.keep(5, null, bad);
            }
        }
        try {
            return (c_2) ((CallSite) c.get()).getTarget().invokeExact(pkg);
        } catch (Throwable trouble) {
            throw Linkage.pass(trouble);
        }
    }

}
