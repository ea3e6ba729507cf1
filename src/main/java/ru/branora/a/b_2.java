/*
 * Runs a set of checks against a c_2 state object created at construction and reports failure by
 * throwing d with a numeric code. Each of the four check entry points passes a code string to
 * check, which gathers reason strings into a list through the callN helpers. It then throws if
 * call11 returns a non-zero number for that list. Each callN links its call site on first use:
 * bootstrap turns a character payload into a class name, method name and descriptor and looks up a
 * handle. Successes and LinkageErrors are cached in a shared 18-slot array, so each slot links at
 * most once.
 */
package ru.branora.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class b_2 {

    /**
     * Created once per instance and never replaced. check passes it as the first argument to
     * call0, call4 and call10, and reads its field c.
     */
    private c_2 state;

    b_2() {
        this.state = new c_2();
    }

    /**
     * Returns the live field rather than a copy, so changes a caller makes are seen by later
     * checks.
     */
    public final c_2 a() {
        return state;
    }


    /**
     * checkA, checkC and checkD compute their code with i$d.F and checkB with d$f.H; after that
     * all four run the same check.
     */
    final void checkA() throws d {
        check(i$d.F(""));
    }

    final void checkB() throws d {
        check(d$f.H(""));
    }

    final void checkC() throws d {
        check(i$d.F(""));
    }

    final void checkD() throws d {
        check(i$d.F(""));
    }


    /**
     * Builds a list of reason strings and throws d only when call11 reports a non-zero result for
     * that list; if it returns 0, it returns normally.
     */
    private void check(final String code) throws d {
        List<String> reasons = new ArrayList<>();

        // The first list item comes from the state through call0.
        reasons.add(call0(this.state, d$f.H("")));

        // A fresh builder goes through call3 with the code, then through call2 with the string
        // call4 derives from the state; call1 turns the final builder into the second list item.
        reasons.add(call1(call2(call3(new StringBuilder(), code), call4(this.state, d$f.H("")))));

        // The entries of state.c are examined only when call5 accepts the code. Each entry is cast
        // to String, so a non-String element throws ClassCastException.
        if (call5(code, d$f.H(""))) {
            for (Object entry : call6(this.state.c)) {
                String command = (String) entry;
                // An entry is kept only when all three tests reject it. Each kept entry adds two
                // items: the entry itself and call10's string for it.
                if (!call7(command, d$f.H("")) && !call8(command, d$f.H("")) && !call9(command, d$f.H(""))) {
                    reasons.add(command);
                    reasons.add(call10(this.state, command));
                }
            }
        }

        // The returned int does two jobs: zero means pass, and a non-zero value goes into the
        // message and becomes the second argument of d.
        int code2 = call11(reasons);
        if (code2 != 0) {
            // The message is built by chaining call16 (the code), call15, call14 (the int), and
            // call13 on one builder; call12 then yields the String.
            throw new d(call12(call13(call14(call15(call16(new StringBuilder(d$f.H("")), code), d$f.H("")), code2), d$f.H(""))), code2);
        }
    }

    /**
     * Resolves a call site from the lookup, the name (the key), the requested type and info (the
     * payload). The first eight characters of the name give four ints that drive an in-place
     * character transform of the payload. Any exception along the way becomes a
     * BootstrapMethodError without a cause.
     */
    private static Object bootstrap(Object lookup, Object name, Object type, Object info) {
        int[] keys = new int[4];
        char[] keyChars = null;
        MethodHandle handle = null;
        char[] data = null;
        int subKey0 = 0;
        int subKey1 = 0;
        int subKey2 = 0;
        int subKey3 = 0;
        try {
            // Accept either a char array or a String
            try {
                // A String name makes this cast throw ClassCastException, which the catch turns
                // into toCharArray. A name shorter than eight characters fails with an index
                // error.
                keyChars = (char[]) name;
            } catch (Exception e) {
                keyChars = ((String) name).toCharArray();
            }
            // Each key packs two characters, with the odd index in the high half. For example,
            // chars 0x0001 at [0] and 0x0002 at [1] give keys[0] = 0x00020001.
            keys[0] = keyChars[1] << 16 | keyChars[0];
            keys[1] = keyChars[3] << 16 | keyChars[2];
            keys[2] = keyChars[5] << 16 | keyChars[4];
            keys[3] = keyChars[7] << 16 | keyChars[6];
            try {
                // A char[] payload is changed in place, while a String payload is copied by
                // toCharArray first.
                data = (char[]) info;
            } catch (Exception e) {
                data = ((String) info).toCharArray();
            }
            // Decipher
            int length = data.length;
            // The loop update sets bit_mask to i % 8 after the increment, so the subkeys are
            // remixed at indexes 0, 8, 16 and so on.
            int bit_mask = 0;
            for (int i = 0; i < length; i++, bit_mask = i % 8) {
                if (bit_mask == 0) {
                    // The 48 rounds run on top of the previous block's subkeys, so every block
                    // depends on all earlier ones. Characters can only be transformed in order,
                    // starting at index 0.
                    for (int phases = 0; phases <= 47; phases++) {
                        subKey1 += subKey0 + (subKey0 << 6 ^ subKey0 >> 8) + (phases + keys[phases % 4]);
                        subKey0 += subKey1 + (subKey1 << 6 ^ subKey1 >> 8) + (phases + keys[phases % 4]);
                        subKey3 += subKey2 + (subKey2 << 6 ^ subKey2 >> 8) + (phases + keys[phases % 4]);
                        subKey2 += subKey3 + (subKey3 << 6 ^ subKey3 >> 8) + (phases + keys[phases % 4]);
                    }
                }
                // Positions 4 to 7 repeat the pattern of 0 to 3. Cases 0 and 2 use the high 16
                // bits via >> 16; cases 1 and 3 rely on the char cast to keep only the low 16
                // bits.
                switch (bit_mask) {
                    case 0:
                        data[i] = (char) (data[i] ^ (subKey0 >> 16));
                        break;
                    case 1:
                        data[i] = (char) (data[i] ^ subKey1);
                        break;
                    case 2:
                        data[i] = (char) (data[i] ^ (subKey2 >> 16));
                        break;
                    case 3:
                        data[i] = (char) (data[i] ^ subKey3);
                        break;
                    case 4:
                        data[i] = (char) (data[i] ^ (subKey0 >> 16));
                        break;
                    case 5:
                        data[i] = (char) (data[i] ^ subKey1);
                        break;
                    case 6:
                        data[i] = (char) (data[i] ^ (subKey2 >> 16));
                        break;
                    case 7:
                        data[i] = (char) (data[i] ^ subKey3);
                        break;
                }
            }
            // After the transform, data[0] is a tag and data[1] is the class name length n, with
            // the name at 2..n+1. data[n+2] holds the method name length m, with that name at n+3,
            // and the descriptor runs from n+m+3 to the end. For example, n=3 and m=2 put the
            // length at 5, the name at 6..7 and the descriptor from 8.
            Class clazz = Class.forName(new String(data, 2, data[1]));
            // A tag of 184 selects a static lookup; any other value selects a virtual one, whose
            // handle takes the receiver as its first parameter.
            switch (data[0]) {
                case 184:
                    // The descriptor is parsed with this class's loader, so the classes it names
                    // must be visible to that loader.
                    handle = ((MethodHandles.Lookup) lookup).findStatic(clazz, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), b_2.class.getClassLoader()));
                    break;
                default:
                    handle = ((MethodHandles.Lookup) lookup).findVirtual(clazz, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), b_2.class.getClassLoader()));
                    break;
            }
            // Adapts the handle to the requested type, for example widening parameters to Object.
            // An incompatible type throws and ends up as BootstrapMethodError.
            handle = handle.asType((MethodType) type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite fixes its target, so each slot's target never changes after linking.
        return new ConstantCallSite(handle);
    }

    /**
     * One linking outcome: either a value (a CallSite or a MethodHandle) or the LinkageError that
     * prevented it. Slot 1 holds the bootstrap handle; slots 0 and 2 to 17 hold the call sites of
     * call0 to call16.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(18);

        final Object value;
        final LinkageError error;

        Linkage(Object v, LinkageError e) {
            this.value = v;
            this.error = e;
        }

        static Linkage keep(int i, Object v, LinkageError e) {
            // compareAndSet only fills an empty slot, so among racing threads the first writer
            // wins. Reading the slot back makes every thread use the stored entry even if its own
            // was discarded. A stored error is permanent: later calls rethrow that same instance.
            cells.compareAndSet(i, null, new Linkage(v, e));
            return cells.get(i);
        }

        /**
         * Rethrows the cached error on every access, so a failed link fails the same way each
         * time.
         */
        Object get() {
            if (this.error != null)
                throw this.error;
            return this.value;
        }

        /**
         * args must be (lookup, name, type, info), the order bootstrap expects. The result must be
         * a CallSite whose target type equals args[2]. Errors pass through unchanged; any other
         * Throwable is wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle b, Object... args) {
            try {
                Object out = b.invokeWithArguments(args);
                if (!(out instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) out).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();
                return out;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Demands at least two parameters with Lookup first. Passing the result through identity
         * for args[2]'s class converts it to that class, and a value of the wrong kind fails
         * inside the try and gets wrapped.
         */
        static Object constant(MethodHandle b, Object... args) {
            try {
                if (b.type().parameterCount() < 2 || b.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class) args[2]).invoke(b.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }


        /**
         * @throws NullPointerException if {@code e} is {@code null}
         */
        static LinkageError failure(ReflectiveOperationException e) {
            // A cause that is already a LinkageError is returned as is. Otherwise the exception
            // type picks the error, with IncompatibleClassChangeError as the default.
            if (e.getCause() instanceof LinkageError)
                return (LinkageError) e.getCause();
            LinkageError err = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException)
                err = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException)
                err = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException)
                err = new NoSuchFieldError(e.getMessage());
            // The new error's cause is e's own cause when there is one, or e itself.
            err.initCause(e.getCause() == null ? e : e.getCause());
            return err;
        }

        /**
         * The cast to T is erased, so t is rethrown unchanged, checked exceptions included,
         * without being declared. The RuntimeException return type lets callers write throw
         * Linkage.pass(t) so the compiler treats the branch as ending.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

    /**
     * Slot 0, with type (Object, Object) returning String. Every later callN follows the same
     * pattern with its own slot and type.
     */
    private static String call0(Object p0, Object p1) {
        final int index = 0;
        // Reads the slot without locking; null means the site is not linked yet and this call must
        // link it.
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                // bootstrapHandle runs first and fills slot 1 if needed, so a failure there is
                // cached in both slot 1 and this slot.
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type1(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            // invokeExact requires the call's static type to equal type1 exactly. The String cast
            // and the two Object parameters provide that, and changing either gives
            // WrongMethodTypeException.
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Links the handle to this class's four-argument static method, caching it or its failure in
     * slot 1 for every callN.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage tmp = Linkage.cells.get(1);
        if (tmp == null) {
            try {
                // type0 must match bootstrap's signature of four Objects returning Object,
                // otherwise the lookup throws NoSuchMethodException.
                tmp = Linkage.keep(1, MethodHandles.lookup().findStatic(b_2.class, "", type0()), null);
            } catch (ReflectiveOperationException e) {
                // failure maps the reflective exception to a LinkageError so it can be cached and
                // rethrown like any other link failure.
                tmp = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                tmp = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) tmp.get();
    }

    /**
     * Four Object parameters returning Object, the shape that bootstrapHandle and Linkage.site
     * expect.
     */
    private static MethodType type0() {
        Class<?>[] os = new Class<?>[4];
        os[0] = Object.class;
        os[1] = Object.class;
        os[2] = Object.class;
        os[3] = Object.class;
        return MethodType.methodType(Object.class, os);
    }

    /**
     * Used by call0, call4 and call10; each still links its own site in its own slot.
     */
    private static MethodType type1() {
        Class<?>[] os = new Class<?>[2];
        os[0] = Object.class;
        os[1] = Object.class;
        return MethodType.methodType(String.class, os);
    }

    /**
     * Slot 2 takes one Object and returns String; check uses it to turn a finished builder into a
     * String.
     */
    private static String call1(Object p0) {
        final int index = 2;
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType type2() {
        Class<?>[] os = new Class<?>[1];
        os[0] = Object.class;
        return MethodType.methodType(String.class, os);
    }

    /**
     * Slot 3 shares type3 with call3, call13, call15 and call16, but each has its own slot and so
     * its own call site and target.
     */
    private static StringBuilder call2(Object p0, Object p1) {
        final int index = 3;
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType type3() {
        Class<?>[] os = new Class<?>[2];
        os[0] = Object.class;
        os[1] = Object.class;
        return MethodType.methodType(StringBuilder.class, os);
    }

    private static StringBuilder call3(Object p0, Object p1) {
        final int index = 4;
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 5; check passes its result to call2 while building the second reason.
     */
    private static String call4(Object p0, Object p1) {
        final int index = 5;
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type1(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * The (boolean) cast gives the invocation a primitive boolean return, which invokeExact needs
     * to match type4.
     */
    private static boolean call5(Object p0, Object p1) {
        final int index = 6;
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType type4() {
        Class<?>[] os = new Class<?>[2];
        os[0] = Object.class;
        os[1] = Object.class;
        return MethodType.methodType(boolean.class, os);
    }

    /**
     * Returns a raw Set, which is why check iterates over Object and casts each entry to String.
     */
    private static Set call6(Object p0) {
        final int index = 7;
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            return (Set) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType type5() {
        Class<?>[] os = new Class<?>[1];
        os[0] = Object.class;
        return MethodType.methodType(Set.class, os);
    }

    /**
     * call7, call8 and call9 share type4 but use slots 8, 9 and 10, so each can link to a
     * different target.
     */
    private static boolean call7(Object p0, Object p1) {
        final int index = 8;
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean call8(Object p0, Object p1) {
        final int index = 9;
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean call9(Object p0, Object p1) {
        final int index = 10;
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 11; it receives the state and one kept command, and its result is added right after
     * that command.
     */
    private static String call10(Object p0, Object p1) {
        final int index = 11;
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type1(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * The (int) cast must stay primitive to match type6 exactly; a boxed Integer cast would not
     * match.
     */
    private static int call11(Object p0) {
        final int index = 12;
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type6(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType type6() {
        Class<?>[] os = new Class<?>[1];
        os[0] = Object.class;
        return MethodType.methodType(int.class, os);
    }

    /**
     * Slot 13 produces the final exception message from the builder chain.
     */
    private static String call12(Object p0) {
        final int index = 13;
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder call13(Object p0, Object p1) {
        final int index = 14;
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * p1 must stay a primitive int, because type7 declares int and invokeExact checks that
     * exactly.
     */
    private static StringBuilder call14(Object p0, int p1) {
        final int index = 15;
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type7(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType type7() {
        Class<?>[] os = new Class<?>[2];
        os[0] = Object.class;
        os[1] = int.class;
        return MethodType.methodType(StringBuilder.class, os);
    }

    private static StringBuilder call15(Object p0, Object p1) {
        final int index = 16;
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 17 is the highest index used, so the cells array needs at least 18 entries.
     */
    private static StringBuilder call16(Object p0, Object p1) {
        final int index = 17;
        Linkage linkage = Linkage.cells.get(index);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(index,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(),
                                ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(index, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
}
