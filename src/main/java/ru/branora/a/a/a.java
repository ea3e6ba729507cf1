/*
 * Works out an installation directory and a target directory, builds several paths and a
 * multi-part text value from them, copies a bundled resource stream into a file under the target,
 * then fills a settings object with key and value pairs and runs two finishing calls on the object
 * that owns it. Almost every operation goes through a private static wrapper. On first use, a
 * wrapper links a ConstantCallSite through a shared bootstrap handle and then calls that site's
 * target with invokeExact. rl builds each target from an encoded char sequence that names the
 * owner class, the member and its descriptor. Linkage keeps each call site, or the LinkageError
 * from linking it, in one of 57 shared cells, and each cell keeps only the first result stored in
 * it.
 */
package ru.branora.a.a;

import ggp.npo.my;

import es.programador.transport.updater.b;

import java.io.File;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.CopyOption;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.a.b_2;
import ru.branora.a.c_2;
import ru.branora.a.f;

/**
 * Every member shown is static, so no instance of a is needed; main and a(...) are the entry
 * points.
 */
public class a extends f {

    /**
     * Used only for the warning logged when the backup path check fails.
     */
    private static final Logger log = LoggerFactory.getLogger(a.class);

    /**
     * Passes the command-line arguments straight to a(...), which can also be called directly with
     * the same varargs.
     */
    public static void main(String[] args) {
        a(args);
    }

    /**
     * Runs the steps in a fixed order: paths first, then the builder text, then the backup check,
     * then the resource copy, and only then the settings, because several settings take values
     * computed earlier. Any exception from a wrapper escapes unchanged. A failure part way through
     * therefore leaves earlier results, such as the copied archive file, in place.
     */
    public static void a(String... args) {
        // to may come back null; in that case it is replaced below by a path resolved under
        // installDir, so every later resolve against to has a base.
        String to = b.a(args);

        // installDirName feeds a File, toFile2 turns that into another File, and text1 turns the
        // result into the installDir string used as the base for the default target and the backup
        // path.
        String installDirName = text0(d$a.k(""));
        File installPath = toFile2(new File(installDirName));
        String installDir = text1(installPath);
        // The default target is one name resolved under installDir, converted to a string.
        if (to == null) {
            to = resolve3(installDir, new String[]{d$a.k("")}).toString();
        }

        // newArchive is used twice: it is passed to the builder as a Path, and to b.a to obtain
        // distributionName.
        Path newArchive = resolve4(to, new String[]{d$a.k("")});
        String distributionName = b.a(newArchive);

        StringBuilder fileListBuilder = new StringBuilder();
        // Nested wrapper calls run innermost first. append7 receives the builder, its
        // StringBuilder result goes to append6 together with the resolved path string, and that
        // result goes to append5. Each of the following statements repeats this pattern on the
        // same fileListBuilder, so the statement order fixes the order in which the parts reach
        // the builder.
        append5(append6(append7(fileListBuilder, d$a.k("")), resolve8(to, new String[]{d$a.k(""), d$a.k("")}).toString()), d$a.k(""));
        append9(fileListBuilder, d$a.k(""));
        append10(append11(append12(fileListBuilder, d$a.k("")), newArchive), d$a.k(""));
        append13(append14(append15(fileListBuilder, d$a.k("")), to), d$a.k(""));
        append16(append17(fileListBuilder, d$a.k("")), to);
        // text18 runs only after all five statements above have acted on the builder, and its
        // string becomes the value given to apply36.
        String fileList = text18(fileListBuilder);

        // libsDir, applicationDir and archiveDir are all resolved under to and kept as strings.
        // They are given to apply35, apply45 and apply52, and applicationDir is also the base for
        // two more paths.
        String libsDir = resolve19(to, new String[]{d$a.k(""), d$a.k("")}).toString();

        String applicationDir = resolve20(to, new String[]{d$a.k("")}).toString();

        // archiveDir is needed twice: as the parent of the archive file below and as the value
        // given to apply52.
        String archiveDir = resolve21(to, new String[]{d$a.k("")}).toString();

        // Если файла нет, используется значение по умолчанию
        String backupFilepath = resolve24(installDir, new String[]{d$a.k(""), d$a.k(""), d$a.k(""), d$a.k("")}).toString();
        // resolve23 gets an empty name array, so it works on backupFilepath as it stands. Its File
        // goes to test22, and only a false result triggers the warning and the replacement value.
        if (!test22(resolve23(backupFilepath, new String[0]).toFile())) {
            // The path that failed the check is passed as the log argument, so the warning records
            // it before the variable is overwritten.
            log.warn(d$a.k(""), backupFilepath);
            backupFilepath = d$a.k("");
        }

        // openResource looks the resource up against a.class and rethrows any failure unchanged.
        // If it throws, the try below is never entered, so there is no stream to close.
        InputStream archiveStream = openResource(a.class, d$a.k(""));
        Path archive = resolve26(archiveDir, new String[]{d$a.k("")});
        // The boolean returned by test25 is discarded; the copy runs whatever it returns.
        test25(archive);
        try {
            // The copy gets an empty CopyOption array, and its long result is not used.
            copy27(archiveStream, archive, new CopyOption[0]);
        } finally {
            // closeQuietly runs whether the copy succeeds or throws, and it swallows any
            // IOException from close, so a close failure never hides an exception from the copy.
            IOUtils.closeQuietly(archiveStream);
        }

        // config must exist before settingsOf29 can take settings from it. The same config object
        // is the one passed to finish53 and finish54 at the end.
        b_2 config = create30();
        c_2 settings = settingsOf29(config);
        // Each apply call passes settings first, then a key, then a value. This value is the
        // copied file's path string, so it is set only after the copy has finished.
        apply28(settings, d$a.k(""), archive.toString());
        apply31(settings, d$a.k(""), d$a.k(""));
        apply32(settings, d$a.k(""), d$a.k(""));
        // backupFilepath here is either the checked path or the replacement chosen when the check
        // returned false.
        apply33(settings, d$a.k(""), backupFilepath);
        apply34(settings, d$a.k(""), distributionName);
        apply35(settings, d$a.k(""), libsDir);
        // fileList is the string text18 produced from fileListBuilder above.
        apply36(settings, d$a.k(""), fileList);
        apply37(settings, d$a.k(""), d$a.k(""));
        apply38(settings, d$a.k(""), d$a.k(""));
        apply39(settings, d$a.k(""), d$a.k(""));
        apply40(settings, d$a.k(""), d$a.k(""));
        apply41(settings, d$a.k(""), d$a.k(""));
        apply42(settings, d$a.k(""), d$a.k(""));
        apply43(settings, d$a.k(""), d$a.k(""));
        apply44(settings, d$a.k(""), d$a.k(""));
        apply45(settings, d$a.k(""), applicationDir);
        apply46(settings, d$a.k(""), d$a.k(""));
        // The values for apply47 and apply49 are each a path resolved under applicationDir and
        // converted to a string, so they depend on applicationDir computed earlier.
        apply47(settings, d$a.k(""), resolve48(applicationDir, new String[]{d$a.k("")}).toString());
        apply49(settings, d$a.k(""), resolve50(applicationDir, new String[]{d$a.k("")}).toString());
        apply51(settings, d$a.k(""), d$a.k(""));
        apply52(settings, d$a.k(""), archiveDir);
        // finish53 and finish54 both take config, not settings, and they run only after all
        // twenty-one apply calls, finish53 first.
        finish53(config);
        finish54(config);
    }


    /**
     * Wraps the stream from open55 in a new my instance. Any Throwable from either step, checked
     * or not, is rethrown as it is through rethrow, so callers see the original exception type
     * even though the method declares none.
     */
    static InputStream openResource(Class<?> owner, String name) {
        try {
            return new my(open55(owner, name));
        } catch (Throwable thrown) {
            // The throw keyword is there only for the compiler; rethrow always throws and never
            // returns.
            throw rethrow(thrown);
        }
    }

    // Bootstrap-метод: расшифровывает описание целевого метода и связывает с ним call site
    private static Object rl(Object lookup, Object keyData, Object callType, Object descriptorData) {
        // Runs its body at most once. attempted is set at the start, so any Exception inside leads
        // to continue, the loop condition then fails, and BootstrapMethodError is thrown. On
        // success it returns a ConstantCallSite whose target is the found handle adapted to
        // callType.
        boolean attempted = false;
        while (!attempted) {
            MethodHandle handle;
            try {
                attempted = true;
                // The four 32-bit state words start at zero on every call, so the same key always
                // yields the same keystream. Int overflow in the updates wraps silently and is
                // part of the mixing.
                int state0 = 0;
                int state1 = 0;
                int state2 = 0;
                int state3 = 0;
                int[] key = new int[4];

                // Ключ передаётся либо как char[], либо как String
                boolean keyConverted = false;
                char[] keyChars;
                // The first pass casts keyData to char[]. If that cast fails, keyConverted is
                // already true, so continue leads to the String branch. A keyData of neither type
                // makes the String cast throw, which the outer catch sends down the
                // BootstrapMethodError path.
                while (true) {
                    if (keyConverted) {
                        keyChars = ((String) keyData).toCharArray();
                        break;
                    }
                    try {
                        keyConverted = true;
                        keyChars = (char[]) keyData;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }

                // The first eight key chars are packed in pairs, with the higher-indexed char in
                // the upper 16 bits: chars 0x0001 and 0x0002 at positions 0 and 1 give key[0] =
                // 0x00020001. A key of fewer than eight chars raises an index exception, and
                // linking fails.
                key[0] = keyChars[1] << 16 | keyChars[0];
                key[1] = keyChars[3] << 16 | keyChars[2];
                key[2] = keyChars[5] << 16 | keyChars[4];
                key[3] = keyChars[7] << 16 | keyChars[6];

                boolean dataConverted = false;
                char[] data;
                // The descriptor goes through the same two-step conversion. When descriptorData is
                // a char[], the loop below changes the caller's array in place; a String is first
                // copied by toCharArray.
                while (true) {
                    if (dataConverted) {
                        data = ((String) descriptorData).toCharArray();
                        break;
                    }
                    try {
                        dataConverted = true;
                        data = (char[]) descriptorData;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }

                // Each char is XORed with 16 bits of the state. The state advances only at indices
                // 0, 8, 16 and so on, so one 48-round update serves a block of eight chars.
                for (int index = 0, length = data.length; index < length; index++) {
                    if ((index % 8) == 0) {
                        // Rounds run from 0 to 47, giving 48 updates. Each round adds key[round %
                        // 4] plus round, so round 5 adds key[1] + 5. state1 and state0 update each
                        // other, and so do state3 and state2.
                        for (int round = 0; round <= 47; round++) {
                            state1 += state0 + ((state0 << 6) ^ (state0 >> 8)) + (key[(round % 4)] + round);
                            state0 += state1 + ((state1 << 6) ^ (state1 >> 8)) + (key[(round % 4)] + round);
                            state3 += state2 + ((state2 << 6) ^ (state2 >> 8)) + (key[(round % 4)] + round);
                            state2 += state3 + ((state3 << 6) ^ (state3 >> 8)) + (key[(round % 4)] + round);
                        }
                    }
                    // Positions 0 and 4 use the upper 16 bits of state0, and positions 2 and 6
                    // those of state2. Positions 1 and 5 take the low 16 bits of state1, and 3 and
                    // 7 those of state3, through the char cast. Because XOR undoes itself,
                    // applying the same key to the output gives back the input.
                    switch (index % 8) {
                        case 0:
                            data[index] = ((char) (state0 >> 16 ^ data[index]));
                            break;
                        case 1:
                            data[index] = ((char) (state1 ^ data[index]));
                            break;
                        case 2:
                            data[index] = ((char) (state2 >> 16 ^ data[index]));
                            break;
                        case 3:
                            data[index] = ((char) (state3 ^ data[index]));
                            break;
                        case 4:
                            data[index] = ((char) (state0 >> 16 ^ data[index]));
                            break;
                        case 5:
                            data[index] = ((char) (state1 ^ data[index]));
                            break;
                        case 6:
                            data[index] = ((char) (state2 >> 16 ^ data[index]));
                            break;
                        case 7:
                            data[index] = ((char) (state3 ^ data[index]));
                            break;
                        default:
                            break;
                    }
                }

                // In the decoded layout, data[0] selects the kind of lookup and data[1] is the
                // length of the owner class name, which starts at index 2. Class.forName here
                // resolves the name with the class loader of a.
                Class<?> owner = Class.forName(new String(data, 2, data[1]));

                MethodHandle found;
                // Only the value 184 leads to a static lookup. Every other value, including zero,
                // leads to findVirtual, whose handle takes the receiver as an extra first
                // parameter.
                switch (data[0]) {
                    // 0xB8 — код инструкции invokestatic
                    case 184:
                        // With data[1] = 5, the class name is chars 2 to 6 and data[7] holds the
                        // member name length. If that length is 3, the name is chars 8 to 10 and
                        // the method descriptor runs from char 11 to the end. Types in the
                        // descriptor are resolved with the class loader of a.
                        found = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(data, (data[1] + 3), data[(data[1] + 2)]), MethodType.fromMethodDescriptorString(new String(data, ((data[1] + data[(data[1] + 2)]) + 3), data.length - ((data[1] + data[(data[1] + 2)]) + 3)), a.class.getClassLoader()));
                        break;
                    default:
                        found = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(data, (data[1] + 3), data[(data[1] + 2)]), MethodType.fromMethodDescriptorString(new String(data, ((data[1] + data[(data[1] + 2)]) + 3), data.length - ((data[1] + data[(data[1] + 2)]) + 3)), a.class.getClassLoader()));
                        break;
                }

                // asType adapts the found handle to callType, for example by boxing or by casting
                // to Object. If no such conversion exists it throws WrongMethodTypeException,
                // which ends in BootstrapMethodError.
                handle = found.asType(((MethodType) callType));
            } catch (Exception e) {
                // Only Exceptions are caught here; an Error thrown while loading the class or
                // finding the member passes straight out instead of becoming BootstrapMethodError.
                continue;
            }
            // A ConstantCallSite fixes its target for good, so every call through this site
            // reaches the same handle.
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }

    /**
     * Throws its argument as it is. T is inferred as RuntimeException at the call, so a checked
     * exception leaves without a throws clause and without wrapping. The RuntimeException return
     * type only lets callers write throw rethrow(x).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Кэш связанных call site и ошибок связывания по номерам ячеек
    private static final class Linkage {
        /**
         * There is one slot per wrapper plus one for the bootstrap handle: cell 0 for text0, cell
         * 1 for bootstrapHandle, and cell n+1 for a wrapper whose name ends in n. open55 therefore
         * uses cell 56, the last of the 57. A null slot means not yet linked.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(57);
        /**
         * value holds a CallSite in the wrapper cells and a MethodHandle in cell 1; in every shown
         * use it is null whenever error is set.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet fills only an empty slot. When threads race, the first Linkage stored
         * wins, and each caller then reads back the stored one rather than its own. A failure
         * stored first also sticks, so later callers see that error.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * Rethrows the stored error on every call, so a cell that failed to link fails the same
         * way each time and never retries.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with the lookup, a key, the expected call type and a descriptor,
         * then checks the result: it must be a CallSite, and its target type must equal
         * arguments[2]. The ClassCastException and WrongMethodTypeException raised by these checks
         * are not Errors, so they reach the last catch and come out as BootstrapMethodError.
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

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                    || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                Object made = bootstrap.invokeWithArguments(arguments);
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(made);
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Maps a reflective lookup failure to a matching LinkageError. A cause that is already a
         * LinkageError is returned as it is. Otherwise IllegalAccessException becomes
         * IllegalAccessError, NoSuchMethodException becomes NoSuchMethodError,
         * NoSuchFieldException becomes NoSuchFieldError, and anything else becomes
         * IncompatibleClassChangeError, each keeping the message.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            LinkageError error;
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            // The cause is set to the original exception's cause when it has one, and to the
            // exception itself otherwise, so the trace of the underlying failure is kept.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * The same unchecked rethrow as rethrow in the outer class; the wrappers use it to pass
         * exceptions from their targets out unchanged.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Links cell 0 on first use and calls its target with one Object, returning a String.
     * invokeExact needs the call shape to match textType exactly. That holds because obj is
     * declared Object and the result is cast to String; changing either would throw
     * WrongMethodTypeException.
     */
    private static String text0(Object obj) {
        Linkage link = Linkage.cells.get(0);
        if (link == null) {
            try {
                // site builds the call site through the shared bootstrap handle. If that handle
                // itself failed to link, its LinkageError is caught here and stored in cell 0 as
                // well.
                link = Linkage.keep(0,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""), null);
            } catch (LinkageError le) {
                // Because the error is cached, later calls rethrow it from link.get() instead of
                // linking again.
                link = Linkage.keep(0, null, le);
            }
        }

        try {
            // Both a cached LinkageError from link.get() and anything the target throws are caught
            // here and rethrown unchanged through Linkage.pass.
            return (String) ((CallSite) link.get()).getTarget().invokeExact(obj);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Finds a static method of a with the four-Object shape from bootstrapType, which matches the
     * parameter list of rl, and caches it in cell 1. Lookup failures are turned into LinkageErrors
     * by failure and cached, so every wrapper that links afterwards fails the same way.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage link = Linkage.cells.get(1);
        if (link == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                link = Linkage.keep(1,
                    lookup.findStatic(a.class, "",
                        bootstrapType()),
                    null);
            } catch (ReflectiveOperationException roe) {
                link = Linkage.keep(1, null, Linkage.failure(roe));
            } catch (LinkageError le) {
                // A LinkageError raised during the lookup itself is cached directly, without
                // conversion.
                link = Linkage.keep(1, null, le);
            }
        }
        return (MethodHandle) link.get();
    }

    /**
     * Four Object parameters and an Object result. site then passes exactly four arguments to the
     * handle found with this type.
     */
    private static MethodType bootstrapType() {
        java.util.List<Class<?>> bootstrapTypes = new java.util.ArrayList<Class<?>>();
        bootstrapTypes.add(Object.class);
        bootstrapTypes.add(Object.class);
        bootstrapTypes.add(Object.class);
        bootstrapTypes.add(Object.class);

        return MethodType.methodType(Object.class,
            bootstrapTypes.toArray(new Class<?>[bootstrapTypes.size()]));
    }

    /**
     * (Object)String, used by text0, text1 and text18.
     */
    private static MethodType textType() {
        java.util.List<Class<?>> types = new java.util.ArrayList<Class<?>>(1);
        types.add(Object.class);

        return MethodType.methodType(String.class,
            types.toArray(new Class<?>[types.size()]));
    }

    /**
     * Cell 2; turns the File from toFile2 into the installDir string.
     */
    private static String text1(Object obj) {
        Linkage link = Linkage.cells.get(2);
        if (link == null) {
            try {
                link = Linkage.keep(2,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(2, null, le);
            }
        }

        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(obj);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 3; receives the File built from installDirName and returns the File whose string
     * becomes installDir. The (File) cast must stay so that invokeExact matches toFileType.
     */
    private static File toFile2(Object obj) {
        Linkage link = Linkage.cells.get(3);
        if (link == null) {
            try {
                link = Linkage.keep(3,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toFileType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(3, null, le);
            }
        }

        try {
            return (File) ((CallSite) link.get()).getTarget().invokeExact(obj);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object)File, used only by toFile2.
     */
    private static MethodType toFileType() {
        java.util.List<Class<?>> types = new java.util.ArrayList<Class<?>>(1);
        types.add(Object.class);

        return MethodType.methodType(File.class,
            types.toArray(new Class<?>[types.size()]));
    }

    /**
     * Cell 4; resolves the default target under installDir when none was supplied. Like every
     * resolve wrapper it passes a String[] of names, matching the second parameter of pathType.
     */
    private static Path resolve3(Object obj, String[] names) {
        Linkage link = Linkage.cells.get(4);
        if (link == null) {
            try {
                link = Linkage.keep(4,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(4, null, le);
            }
        }

        try {
            return (Path) ((CallSite) link.get()).getTarget().invokeExact(obj, names);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object, String[])Path, shared by all eleven resolve wrappers: 3, 4, 8, 19, 20, 21, 23, 24,
     * 26, 48 and 50.
     */
    private static MethodType pathType() {
        java.util.List<Class<?>> types = new java.util.ArrayList<Class<?>>(2);
        types.add(Object.class);
        types.add(String[].class);

        return MethodType.methodType(Path.class,
            types.toArray(new Class<?>[types.size()]));
    }

    /**
     * Cell 5; resolves newArchive under to.
     */
    private static Path resolve4(Object obj, String[] names) {
        Linkage link = Linkage.cells.get(5);
        if (link == null) {
            try {
                link = Linkage.keep(5,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(5, null, le);
            }
        }

        try {
            return (Path) ((CallSite) link.get()).getTarget().invokeExact(obj, names);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 6; outermost call of the first builder statement. It receives append6's result and a
     * constant, and a() discards its result.
     */
    private static StringBuilder append5(Object obj, Object obj2) {
        Linkage link = Linkage.cells.get(6);
        if (link == null) {
            try {
                link = Linkage.keep(6,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(6, null, le);
            }
        }

        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object, Object)StringBuilder, shared by all twelve append wrappers.
     */
    private static MethodType builderType() {
        java.util.List<Class<?>> types = new java.util.ArrayList<Class<?>>(2);
        types.add(Object.class);
        types.add(Object.class);

        return MethodType.methodType(StringBuilder.class,
            types.toArray(new Class<?>[types.size()]));
    }

    /**
     * Cell 7; middle call of the first builder statement. It receives append7's result and the
     * string of the two-name path from resolve8.
     */
    private static StringBuilder append6(Object obj, Object obj2) {
        Linkage link = Linkage.cells.get(7);
        if (link == null) {
            try {
                link = Linkage.keep(7,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(7, null, le);
            }
        }

        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 8; innermost call of the first statement, and so the first wrapper to receive
     * fileListBuilder itself.
     */
    private static StringBuilder append7(Object obj, Object obj2) {
        Linkage link = Linkage.cells.get(8);
        if (link == null) {
            try {
                link = Linkage.keep(8,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(8, null, le);
            }
        }

        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 9; resolves two names under to, and the resulting path's string is the second argument
     * of append6.
     */
    private static Path resolve8(Object obj, String[] names) {
        Linkage link = Linkage.cells.get(9);
        if (link == null) {
            try {
                link = Linkage.keep(9,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(9, null, le);
            }
        }

        try {
            return (Path) ((CallSite) link.get()).getTarget().invokeExact(obj, names);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 10; the only builder call that is not nested, applied directly to fileListBuilder with
     * one constant.
     */
    private static StringBuilder append9(Object obj, Object obj2) {
        Linkage link = Linkage.cells.get(10);
        if (link == null) {
            try {
                link = Linkage.keep(10,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(10, null, le);
            }
        }

        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 11; outermost call of the newArchive statement; its result is discarded.
     */
    private static StringBuilder append10(Object obj, Object obj2) {
        Linkage link = Linkage.cells.get(11);
        if (link == null) {
            try {
                link = Linkage.keep(11,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(11, null, le);
            }
        }

        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 12; receives the Path newArchive itself rather than a string, which its Object second
     * parameter allows.
     */
    private static StringBuilder append11(Object obj, Object obj2) {
        Linkage link = Linkage.cells.get(12);
        if (link == null) {
            try {
                link = Linkage.keep(12,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(12, null, le);
            }
        }

        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 13; innermost call of the newArchive statement.
     */
    private static StringBuilder append12(Object obj, Object obj2) {
        Linkage link = Linkage.cells.get(13);
        if (link == null) {
            try {
                link = Linkage.keep(13,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(13, null, le);
            }
        }

        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 14; outermost call of the third builder statement, which carries to; its result is
     * discarded.
     */
    private static StringBuilder append13(Object obj, Object obj2) {
        Linkage link = Linkage.cells.get(14);
        if (link == null) {
            try {
                link = Linkage.keep(14,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(14, null, le);
            }
        }

        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 15; receives the string to as its second argument.
     */
    private static StringBuilder append14(Object obj, Object obj2) {
        Linkage link = Linkage.cells.get(15);
        if (link == null) {
            try {
                link = Linkage.keep(15,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(15, null, le);
            }
        }

        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 16; innermost call of the third builder statement.
     */
    private static StringBuilder append15(Object obj, Object obj2) {
        Linkage link = Linkage.cells.get(16);
        if (link == null) {
            try {
                link = Linkage.keep(16,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(16, null, le);
            }
        }

        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 17; the last builder call before text18, with to as its second argument.
     */
    private static StringBuilder append16(Object obj, Object obj2) {
        Linkage link = Linkage.cells.get(17);
        if (link == null) {
            try {
                link = Linkage.keep(17,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(17, null, le);
            }
        }

        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 18; innermost call of the final builder statement.
     */
    private static StringBuilder append17(Object obj, Object obj2) {
        Linkage link = Linkage.cells.get(18);
        if (link == null) {
            try {
                link = Linkage.keep(18,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(18, null, le);
            }
        }

        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 19; produces fileList from the builder once all five builder statements have run.
     */
    private static String text18(Object obj) {
        Linkage link = Linkage.cells.get(19);
        if (link == null) {
            try {
                link = Linkage.keep(19,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(19, null, le);
            }
        }

        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(obj);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 20; two names under to give libsDir.
     */
    private static Path resolve19(Object obj, String[] names) {
        Linkage link = Linkage.cells.get(20);
        if (link == null) {
            try {
                link = Linkage.keep(20,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(20, null, le);
            }
        }

        try {
            return (Path) ((CallSite) link.get()).getTarget().invokeExact(obj, names);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 21; one name under to gives applicationDir, which is also the base for resolve48 and
     * resolve50.
     */
    private static Path resolve20(Object obj, String[] names) {
        Linkage link = Linkage.cells.get(21);
        if (link == null) {
            try {
                link = Linkage.keep(21,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(21, null, le);
            }
        }

        try {
            return (Path) ((CallSite) link.get()).getTarget().invokeExact(obj, names);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 22; one name under to gives archiveDir, the parent used by resolve26.
     */
    private static Path resolve21(Object obj, String[] names) {
        Linkage link = Linkage.cells.get(22);
        if (link == null) {
            try {
                link = Linkage.keep(22,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(22, null, le);
            }
        }

        try {
            return (Path) ((CallSite) link.get()).getTarget().invokeExact(obj, names);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 23; the backup check. Its boolean drives the fallback in a(). An exception thrown by
     * the target propagates rather than being read as false.
     */
    private static boolean test22(Object obj) {
        Linkage link = Linkage.cells.get(23);
        if (link == null) {
            try {
                link = Linkage.keep(23,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(23, null, le);
            }
        }

        try {
            return (boolean) ((CallSite) link.get()).getTarget().invokeExact(obj);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object)boolean, used by test22 and test25. Because the result is a primitive boolean, the
     * (boolean) cast in those wrappers must stay for invokeExact.
     */
    private static MethodType booleanType() {
        java.util.List<Class<?>> types = new java.util.ArrayList<Class<?>>(1);
        types.add(Object.class);

        return MethodType.methodType(boolean.class,
            types.toArray(new Class<?>[types.size()]));
    }

    /**
     * Cell 24; called on backupFilepath with an empty name array so that its File can be tested.
     */
    private static Path resolve23(Object obj, String[] names) {
        Linkage link = Linkage.cells.get(24);
        if (link == null) {
            try {
                link = Linkage.keep(24,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(24, null, le);
            }
        }

        try {
            return (Path) ((CallSite) link.get()).getTarget().invokeExact(obj, names);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 25; four names under installDir form the backup path.
     */
    private static Path resolve24(Object obj, String[] names) {
        Linkage link = Linkage.cells.get(25);
        if (link == null) {
            try {
                link = Linkage.keep(25,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(25, null, le);
            }
        }

        try {
            return (Path) ((CallSite) link.get()).getTarget().invokeExact(obj, names);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 26; called on archive before the copy, and a() ignores its result.
     */
    private static boolean test25(Object obj) {
        Linkage link = Linkage.cells.get(26);
        if (link == null) {
            try {
                link = Linkage.keep(26,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(26, null, le);
            }
        }

        try {
            return (boolean) ((CallSite) link.get()).getTarget().invokeExact(obj);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 27; one name under archiveDir gives the destination of the resource copy.
     */
    private static Path resolve26(Object obj, String[] names) {
        Linkage link = Linkage.cells.get(27);
        if (link == null) {
            try {
                link = Linkage.keep(27,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(27, null, le);
            }
        }

        try {
            return (Path) ((CallSite) link.get()).getTarget().invokeExact(obj, names);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 28; called with the resource stream, archive and no copy options, and returns a long
     * that the caller ignores. The third parameter must keep its CopyOption[] type because
     * copyType declares it so.
     */
    private static long copy27(Object obj, Object obj2, CopyOption[] obj3) {
        Linkage link = Linkage.cells.get(28);
        if (link == null) {
            try {
                link = Linkage.keep(28,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", copyType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(28, null, le);
            }
        }

        try {
            return (long) ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object, Object, CopyOption[])long, used only by copy27.
     */
    private static MethodType copyType() {
        java.util.List<Class<?>> types = new java.util.ArrayList<Class<?>>(3);
        types.add(Object.class);
        types.add(Object.class);
        types.add(CopyOption[].class);

        return MethodType.methodType(long.class,
            types.toArray(new Class<?>[types.size()]));
    }

    /**
     * Cell 29; the first setting call, whose value is the copied archive's path string.
     */
    private static void apply28(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(29);
        if (link == null) {
            try {
                link = Linkage.keep(29,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(29, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object, Object, Object)void, shared by all twenty-one apply wrappers. Because the result is
     * void, those wrappers call invokeExact as a statement with no cast.
     */
    private static MethodType voidTripleType() {
        java.util.List<Class<?>> types = new java.util.ArrayList<Class<?>>(3);
        types.add(Object.class);
        types.add(Object.class);
        types.add(Object.class);

        return MethodType.methodType(void.class,
            types.toArray(new Class<?>[types.size()]));
    }

    /**
     * Cell 30; takes config and returns the c_2 settings that every apply call then receives as
     * its first argument.
     */
    private static c_2 settingsOf29(Object obj) {
        Linkage link = Linkage.cells.get(30);
        if (link == null) {
            try {
                link = Linkage.keep(30,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", connectType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(30, null, le);
            }
        }

        try {
            return (c_2) ((CallSite) link.get()).getTarget().invokeExact(obj);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object)c_2, used only by settingsOf29.
     */
    private static MethodType connectType() {
        java.util.List<Class<?>> types = new java.util.ArrayList<Class<?>>(1);
        types.add(Object.class);

        return MethodType.methodType(c_2.class,
            types.toArray(new Class<?>[types.size()]));
    }

    /**
     * Cell 31; takes no arguments and returns the b_2 config, so it must run before settingsOf29,
     * finish53 and finish54.
     */
    private static b_2 create30() {
        Linkage link = Linkage.cells.get(31);
        if (link == null) {
            try {
                link = Linkage.keep(31,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", createType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(31, null, le);
            }
        }

        try {
            return (b_2) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * ()b_2; the empty list gives a method type with no parameters.
     */
    private static MethodType createType() {
        java.util.List<Class<?>> types = new java.util.ArrayList<Class<?>>(0);

        return MethodType.methodType(b_2.class,
            types.toArray(new Class<?>[types.size()]));
    }

    /**
     * Cell 32; both key and value are constants.
     */
    private static void apply31(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(32);
        if (link == null) {
            try {
                link = Linkage.keep(32,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(32, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 33; both key and value are constants.
     */
    private static void apply32(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(33);
        if (link == null) {
            try {
                link = Linkage.keep(33,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(33, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 34; the value is backupFilepath, either the checked path or its replacement.
     */
    private static void apply33(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(34);
        if (link == null) {
            try {
                link = Linkage.keep(34,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(34, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 35; the value is distributionName.
     */
    private static void apply34(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(35);
        if (link == null) {
            try {
                link = Linkage.keep(35,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(35, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 36; the value is libsDir.
     */
    private static void apply35(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(36);
        if (link == null) {
            try {
                link = Linkage.keep(36,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(36, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 37; the value is fileList from text18.
     */
    private static void apply36(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(37);
        if (link == null) {
            try {
                link = Linkage.keep(37,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(37, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 38; first of eight consecutive calls, apply37 to apply44, whose key and value are both
     * constants.
     */
    private static void apply37(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(38);
        if (link == null) {
            try {
                link = Linkage.keep(38,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(38, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 39; constant key and value.
     */
    private static void apply38(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(39);
        if (link == null) {
            try {
                link = Linkage.keep(39,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(39, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 40; constant key and value.
     */
    private static void apply39(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(40);
        if (link == null) {
            try {
                link = Linkage.keep(40,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(40, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 41; constant key and value.
     */
    private static void apply40(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(41);
        if (link == null) {
            try {
                link = Linkage.keep(41,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(41, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 42; constant key and value.
     */
    private static void apply41(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(42);
        if (link == null) {
            try {
                link = Linkage.keep(42,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(42, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 43; constant key and value.
     */
    private static void apply42(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(43);
        if (link == null) {
            try {
                link = Linkage.keep(43,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(43, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 44; constant key and value.
     */
    private static void apply43(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(44);
        if (link == null) {
            try {
                link = Linkage.keep(44,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(44, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 45; last of the eight constant-only calls.
     */
    private static void apply44(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(45);
        if (link == null) {
            try {
                link = Linkage.keep(45,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(45, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 46; the value is applicationDir.
     */
    private static void apply45(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(46);
        if (link == null) {
            try {
                link = Linkage.keep(46,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(46, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 47; constant key and value, set between the applicationDir setting and the two paths
     * resolved under it.
     */
    private static void apply46(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(47);
        if (link == null) {
            try {
                link = Linkage.keep(47,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(47, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 48; the value is the string of the path from resolve48.
     */
    private static void apply47(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(48);
        if (link == null) {
            try {
                link = Linkage.keep(48,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(48, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 49; one name under applicationDir, giving the value for apply47.
     */
    private static Path resolve48(Object obj, String[] names) {
        Linkage link = Linkage.cells.get(49);
        if (link == null) {
            try {
                link = Linkage.keep(49,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(49, null, le);
            }
        }

        try {
            return (Path) ((CallSite) link.get()).getTarget().invokeExact(obj, names);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 50; the value is the string of the path from resolve50.
     */
    private static void apply49(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(50);
        if (link == null) {
            try {
                link = Linkage.keep(50,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(50, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 51; one name under applicationDir, giving the value for apply49.
     */
    private static Path resolve50(Object obj, String[] names) {
        Linkage link = Linkage.cells.get(51);
        if (link == null) {
            try {
                link = Linkage.keep(51,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(51, null, le);
            }
        }

        try {
            return (Path) ((CallSite) link.get()).getTarget().invokeExact(obj, names);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 52; constant key and value.
     */
    private static void apply51(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(52);
        if (link == null) {
            try {
                link = Linkage.keep(52,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(52, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 53; the last setting call, with archiveDir as its value.
     */
    private static void apply52(Object obj, Object obj2, Object obj3) {
        Linkage link = Linkage.cells.get(53);
        if (link == null) {
            try {
                link = Linkage.keep(53,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(53, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 54; takes config and runs after all apply calls and before finish54.
     */
    private static void finish53(Object obj) {
        Linkage link = Linkage.cells.get(54);
        if (link == null) {
            try {
                link = Linkage.keep(54,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSingleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(54, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object)void, used by finish53 and finish54.
     */
    private static MethodType voidSingleType() {
        java.util.List<Class<?>> types = new java.util.ArrayList<Class<?>>(1);
        types.add(Object.class);

        return MethodType.methodType(void.class,
            types.toArray(new Class<?>[types.size()]));
    }

    /**
     * Cell 55; the final call of a(), on the same config.
     */
    private static void finish54(Object obj) {
        Linkage link = Linkage.cells.get(55);
        if (link == null) {
            try {
                link = Linkage.keep(55,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSingleType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(55, null, le);
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 56, the last cell; openResource calls it with a.class and a name, and it returns the
     * InputStream that openResource wraps.
     */
    private static InputStream open55(Object obj, Object obj2) {
        Linkage link = Linkage.cells.get(56);
        if (link == null) {
            try {
                link = Linkage.keep(56,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", openType(), ""), null);
            } catch (LinkageError le) {
                link = Linkage.keep(56, null, le);
            }
        }

        try {
            return (InputStream) ((CallSite) link.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object, Object)InputStream, used only by open55.
     */
    private static MethodType openType() {
        java.util.List<Class<?>> types = new java.util.ArrayList<Class<?>>(2);
        types.add(Object.class);
        types.add(Object.class);

        return MethodType.methodType(InputStream.class,
            types.toArray(new Class<?>[types.size()]));
    }

}
