/*
 * Runs an installation. It picks an installation directory from the arguments, from a default, or
 * from a fallback; derives several paths and a command string from it; copies a bundled resource
 * stream into a file under a bin folder; and fills a settings object with key–value pairs before
 * making two final calls on the config object that produced it. Most library calls in install go
 * through private wrappers. Each wrapper links a CallSite on first use through a bootstrap method,
 * caches that site (or the LinkageError) in a shared AtomicReferenceArray, and then calls the
 * site's target with invokeExact. The bootstrap decodes a class, member name and descriptor from
 * an encoded operand and finds a static or virtual handle for it.
 */
package ru.branora.a.b;

import ggp.npo.my;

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
 * Keeps no per-instance state: install, the bootstrap and the wrappers are all static, and the
 * only shared mutable state is the cell array in Linkage, which all wrappers and bootstrapHandle
 * read and fill.
 */
public class Installer extends f {
    /**
     * Used only for the warning logged when the log-file path fails its check; other failures in
     * install are not logged here but propagate to the caller.
     */
    private static final Logger LOG = LoggerFactory.getLogger(Installer.class);

    /**
     * Passes the raw arguments straight to install without parsing them, so any exception from
     * install ends the main thread with that same exception.
     */
    public static void main(String[] args) {
        install(args);
    }

    /**
     * Works in a fixed order: it settles the directory names, builds the command and icon strings,
     * copies the executable, and then writes the settings. The copy comes before the settings
     * because the first entry is the copied file's path, and the settings come before the two
     * closing calls on config.
     */
    public static void install(String... args) {
        // The result may be null, and the null check below handles that case by building a
        // default; a non-null value still goes through the existence-style check further down.
        String installationDirectoryName = es.programador.transport.updater.b.a(args);
        // The current packages directory comes from one decoded constant; it serves later as the
        // fallback installation directory when the chosen one fails its check.
        final String currentPackagesDir = stringCall0(b$a.F(""));
        final File currentPackagesDirFile = fileCall2(new File(currentPackagesDir));
        // The string derived from the packages directory's File is the base for both the default
        // installation directory and the log-file path, so changing it moves both.
        final String newDistributionParentDirPathName = stringCall1(currentPackagesDirFile);
        if (installationDirectoryName == null) {
            // Without a directory from the arguments, the default is the base path plus one
            // decoded segment, turned back into a String so the later path calls can take it as
            // their first argument.
            installationDirectoryName = pathCall3(newDistributionParentDirPathName, new String[]{b$a.F("")})
                    .toString();
        }
        // The check runs on the chosen name whether it came from the arguments or from the
        // default, and a failing name is silently replaced by the packages directory; for example,
        // a name passed in the arguments that fails is dropped without a log entry.
        if (!booleanCall4(pathCall5(installationDirectoryName, new String[0]).toFile())) {
            installationDirectoryName = currentPackagesDir;
        }
        // Kept as a Path rather than a String because both the name helper and the command builder
        // below take the Path object itself.
        final Path distributionDir = pathCall6(installationDirectoryName, new String[]{b$a.F("")});
        final String distributionName = es.programador.transport.updater.b.a(distributionDir);
        // A new builder holds the installer command. Each builder wrapper takes the builder and
        // one value and returns a StringBuilder, which the next outer wrapper receives. In a
        // nested expression the innermost call runs first, so this statement writes a decoded
        // prefix, then the two-segment path under the installation directory, and then a decoded
        // suffix.
        StringBuilder command = new StringBuilder();
        builderCall7(builderCall8(builderCall9(command, b$a.F("")),
                pathCall10(installationDirectoryName, new String[]{b$a.F(""), b$a.F("")}).toString()), b$a.F(""));
        // A standalone piece; its returned builder is ignored and the following statements keep
        // using the local command reference.
        builderCall11(command, b$a.F(""));
        // Same three-step nesting: a decoded constant, then the distribution directory Path
        // object, and then a closing constant.
        builderCall12(builderCall13(builderCall14(command, b$a.F("")), distributionDir), b$a.F(""));
        builderCall15(builderCall16(builderCall17(command, b$a.F("")), installationDirectoryName), b$a.F(""));
        // This last piece writes a constant and then the installation directory name, with no
        // trailing constant, unlike the three pieces before it.
        builderCall18(builderCall19(command, b$a.F("")), installationDirectoryName);
        final String distributionInstallerCommand = stringCall20(command);
        // A fresh builder is required because the installer command has already been taken from
        // the old one; reusing it would put the whole command in front of the icon string.
        command = new StringBuilder();
        builderCall21(builderCall22(command,
                pathCall23(installationDirectoryName, new String[]{b$a.F(""), b$a.F("")}).toString()), b$a.F(""));
        builderCall24(command, b$a.F(""));
        // The icon string is a two-segment path under the installation directory, framed by
        // decoded constants in the same nested way as the command.
        final String distributionIconFile = stringCall25(command);
        // memoryFile is also used below as the base for two more paths that go into the settings.
        final String memoryFile = pathCall26(installationDirectoryName, new String[]{b$a.F("")}).toString();
        final String distributionBinFolderName = pathCall27(installationDirectoryName, new String[]{b$a.F("")}).toString();
        // The log-file path hangs four decoded segments off the base derived from the packages
        // directory, not off the installation directory, so it does not move when the installation
        // directory falls back.
        String distributionLogFileName =
                pathCall30(
                        newDistributionParentDirPathName,
                        new String[]{b$a.F(""), b$a.F(""), b$a.F(""), b$a.F("")})
                        .toString();
        // If the log-file path fails its check, the rejected path is logged as the warning's
        // single argument, and a decoded constant replaces it before it reaches the settings.
        if (!booleanCall28(pathCall29(distributionLogFileName, new String[0]).toFile())) {
            LOG.warn(b$a.F(""), distributionLogFileName);
            distributionLogFileName = b$a.F("");
        }
        // openResource rethrows any failure unchanged, so a failure while opening the stream
        // aborts install before anything is copied and before any setting is written.
        final InputStream serviceManagerExecutableBytes = openResource(Installer.class, b$a.F(""));
        final Path serviceManagerExecutable = pathCall32(distributionBinFolderName, new String[]{b$a.F("")});
        // The boolean result of this call on the target path is discarded, so a false return does
        // not stop the copy that follows.
        booleanCall31(serviceManagerExecutable);
        // The copy gets an empty CopyOption array, so it runs with no extra options; its long
        // result is ignored.
        try {
            copyCall33(serviceManagerExecutableBytes, serviceManagerExecutable, new CopyOption[0]);
        } finally {
            // Runs whether or not the copy throws; closeQuietly swallows any exception from
            // closing, so a copy failure is the one that propagates.
            IOUtils.closeQuietly(serviceManagerExecutableBytes);
        }
        // config is created first and settings is derived from it, so config must exist before any
        // entry is written; the closing calls at the end act on config, not on settings.
        b_2 config = b2Call36();
        c_2 settings = c2Call35(config);
        // Each call below passes settings, a decoded key and a value. This first value is the path
        // of the executable just copied, which is why the copy has to finish first.
        voidCall34(settings, b$a.F(""), serviceManagerExecutable.toString());
        voidCall37(settings, b$a.F(""), b$a.F(""));
        voidCall38(settings, b$a.F(""), b$a.F(""));
        // Receives either the checked log-file path or the decoded replacement chosen above.
        voidCall39(settings, b$a.F(""), distributionLogFileName);
        voidCall40(settings, b$a.F(""), distributionName);
        voidCall41(settings, b$a.F(""), distributionIconFile);
        // The command assembled in the first builder goes in here unchanged.
        voidCall42(settings, b$a.F(""), distributionInstallerCommand);
        voidCall43(settings, b$a.F(""), b$a.F(""));
        voidCall44(settings, b$a.F(""), b$a.F(""));
        voidCall45(settings, b$a.F(""), b$a.F(""));
        voidCall46(settings, b$a.F(""), b$a.F(""));
        voidCall47(settings, b$a.F(""), b$a.F(""));
        voidCall48(settings, b$a.F(""), b$a.F(""));
        voidCall49(settings, b$a.F(""), b$a.F(""));
        voidCall50(settings, b$a.F(""), b$a.F(""));
        // memoryFile itself is stored here, and two paths built from it under further segments
        // follow a few entries later.
        voidCall51(settings, b$a.F(""), memoryFile);
        voidCall52(settings, b$a.F(""), b$a.F(""));
        voidCall53(settings, b$a.F(""), pathCall54(memoryFile, new String[]{b$a.F("")}).toString());
        voidCall55(settings, b$a.F(""), pathCall56(memoryFile, new String[]{b$a.F("")}).toString());
        voidCall57(settings, b$a.F(""), b$a.F(""));
        voidCall58(settings, b$a.F(""), distributionBinFolderName);
        // Unlike the other entries, both the key and the value here are constants held by c_2
        // rather than decoded strings.
        voidCall59(settings, c_2.a, c_2.b);
        // Both closing calls take config with no other argument and run only after every settings
        // entry has been written.
        voidCall60(config);
        voidCall61(config);
    }

    /**
     * owner is a raw Class passed as Object to the wrapper. Any Throwable, checked or not, is
     * rethrown as it is through rethrow, so callers see the original exception type even though
     * the method declares none.
     */
    static InputStream openResource(Class owner, String resourceName) {
        try {
            return new my(inputStreamCall63(owner, resourceName));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Bootstrap for the dynamic call sites: decodes the owner class, method name and
    // descriptor from the encoded operand and binds the matching method handle.
    private static Object Eg(Object lookup, Object key, Object type, Object encoded) {
        // attempt is set to 2 before any work, so the loop body runs at most once: an Exception
        // anywhere reaches continue, the loop condition is then false, and the method throws a
        // BootstrapMethodError with no cause.
        int attempt = 0;
        while (attempt == 0) {
            MethodHandle handle;
            try {
                attempt = 2;
                // The seeds start at zero on each bootstrap call, so decoding one operand never
                // depends on what earlier sites decoded.
                int seed0 = 0;
                int seed1 = 0;
                int seed2 = 0;
                int seed3 = 0;
                int[] keyWords = new int[4];
                int keyAttempt = 0;
                char[] keyChars;
                // Tries the key as a char[] first; if the cast throws, keyAttempt is already 2, so
                // the retry takes the String branch and copies its chars. Through Linkage.site the
                // key is the call-site name argument.
                while (true) {
                    if (keyAttempt != 0) {
                        keyChars = ((String) key).toCharArray();
                        break;
                    }
                    try {
                        keyAttempt = 2;
                        keyChars = (char[]) key;
                    } catch (Exception castFailure) {
                        continue;
                    }
                    break;
                }
                // Packs the first eight key chars into four ints, with the odd-indexed char in the
                // high 16 bits; for example, chars 0x0001 and 0x0002 give 0x00020001. A key
                // shorter than eight chars throws ArrayIndexOutOfBoundsException, which the outer
                // catch turns into BootstrapMethodError.
                keyWords[0] = keyChars[1] << 16 | keyChars[0];
                keyWords[1] = keyChars[3] << 16 | keyChars[2];
                keyWords[2] = keyChars[5] << 16 | keyChars[4];
                keyWords[3] = keyChars[7] << 16 | keyChars[6];
                int encodedAttempt = 0;
                char[] data;
                // Takes the encoded operand the same way as the key. A char[] operand is decoded
                // in place, so the caller's array is overwritten, while a String is copied by
                // toCharArray and stays unchanged.
                while (true) {
                    if (encodedAttempt != 0) {
                        data = ((String) encoded).toCharArray();
                        break;
                    }
                    try {
                        encodedAttempt += 2;
                        data = (char[]) encoded;
                    } catch (Exception castFailure) {
                        continue;
                    }
                    break;
                }
                final int length = data.length;
                for (int index = 0; index < length; index++) {
                    // At the start of each block of eight chars, 48 rounds advance all four seeds,
                    // each round adding keyWords[x % 4] plus the round number. The seeds carry
                    // over between blocks, so a later block's values depend on every earlier
                    // block's rounds. Int overflow wraps as Java defines, and >> is the
                    // sign-preserving shift.
                    if (index % 8 == 0) {
                        for (int x = 0; x <= 47; x++) {
                            seed1 += seed0 + (seed0 << 6 ^ seed0 >> 8) + (keyWords[x % 4] + x);
                            seed0 += seed1 + (seed1 << 6 ^ seed1 >> 8) + (keyWords[x % 4] + x);
                            seed3 += seed2 + (seed2 << 6 ^ seed2 >> 8) + (keyWords[x % 4] + x);
                            seed2 += seed3 + (seed3 << 6 ^ seed3 >> 8) + (keyWords[x % 4] + x);
                        }
                    }
                    // Positions 0 and 4 of a block take the high half of seed0; positions 1 and 5
                    // take seed1, whose upper bits the char cast drops; 2 and 6 take the high half
                    // of seed2; 3 and 7 take seed3. For example, index 9 is position 1 of the
                    // second block and uses seed1 after that block's rounds. The shift binds
                    // tighter than ^.
                    switch (index % 8) {
                        case 0:
                            data[index] = (char) (seed0 >> 16 ^ data[index]);
                            break;
                        case 1:
                            data[index] = (char) (seed1 ^ data[index]);
                            break;
                        case 2:
                            data[index] = (char) (seed2 >> 16 ^ data[index]);
                            break;
                        case 3:
                            data[index] = (char) (seed3 ^ data[index]);
                            break;
                        case 4:
                            data[index] = (char) (seed0 >> 16 ^ data[index]);
                            break;
                        case 5:
                            data[index] = (char) (seed1 ^ data[index]);
                            break;
                        case 6:
                            data[index] = (char) (seed2 >> 16 ^ data[index]);
                            break;
                        case 7:
                            data[index] = (char) (seed3 ^ data[index]);
                            break;
                        // Never reached, because index is non-negative and index % 8 is therefore
                        // one of the eight cases above.
                        default:
                            break;
                    }
                }
                // The decoded layout starts with a selector char, then the owner-name length at
                // index 1, then the owner name from index 2. Class.forName uses the default loader
                // of this class, and a missing class throws ClassNotFoundException, which the
                // outer catch turns into BootstrapMethodError.
                final Class<?> owner = Class.forName(new String(data, 2, data[1]));
                MethodHandle found;
                // The selector char at index 0 chooses findStatic when it equals the case value
                // and findVirtual for any other value; a virtual handle takes the receiver as its
                // first parameter.
                switch (data[0]) {
                    case '\u00b8':
                        // The member-name length sits right after the owner name. With data[1] =
                        // 5, the owner spans indices 2 to 6, the name length is data[7], and the
                        // name starts at 8. If that length is 3, the descriptor runs from index 11
                        // to the end. The descriptor is parsed with Installer's class loader.
                        found = ((MethodHandles.Lookup) lookup)
                                .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), Installer.class.getClassLoader()));
                        break;
                    default:
                        found = ((MethodHandles.Lookup) lookup)
                                .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), Installer.class.getClassLoader()));
                        break;
                }
                // Adapts the found handle to the site's type, for example by casting an Object
                // parameter to the method's real receiver type. An impossible adaptation throws
                // WrongMethodTypeException, an Exception that the catch turns into
                // BootstrapMethodError.
                handle = found.asType((MethodType) type);
            } catch (Exception failure) {
                continue;
            }
            // A ConstantCallSite fixes its target for good, so once a wrapper has cached this site
            // the member is never looked up again.
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }

    /**
     * The cast to T is erased, so any Throwable, including checked ones, leaves unchanged. The
     * RuntimeException return type lets callers write throw rethrow(x), which tells the compiler
     * the path ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }

    /**
     * The wrappers below share this shape. An empty cell is linked through Linkage.site and stored
     * with keep, and a LinkageError is stored instead, so later calls fail the same way. The
     * cell's value is then used as a CallSite, and its target is called with invokeExact. This
     * wrapper uses cell 0.
     */
    private static String stringCall0(Object x) {
        Linkage site = Linkage.cells.get(0);
        if (site == null) {
            try {
                site = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
            } catch (LinkageError error) {
                site = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call's symbolic type to equal the target's type exactly. The
            // String cast and the Object argument give (Object)String, which matches
            // objectToStringType; dropping the cast would make the call throw
            // WrongMethodTypeException.
            return (String) ((CallSite) site.get()).getTarget().invokeExact(x);
        } catch (Throwable t) {
            // pass rethrows the target's exception unchanged, so a failure inside the linked
            // method reaches install with its own type.
            throw Linkage.pass(t);
        }
    }

    /**
     * Uses cell 1 and resolves a static method of Installer whose signature is bootstrapType's
     * four-Object shape, the same shape Eg declares. A reflective failure is turned by failure
     * into a LinkageError and cached; get then throws it, and each wrapper's catch caches that
     * error in its own cell too.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage cell = Linkage.cells.get(1);
        if (cell == null) {
            try {
                cell = Linkage.keep(1, MethodHandles.lookup().findStatic(Installer.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException ex) {
                cell = Linkage.keep(1, null, Linkage.failure(ex));
            } catch (LinkageError error) {
                cell = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) cell.get();
    }

    /**
     * Four Object parameters and an Object result match both Eg's declaration and the four
     * arguments Linkage.site passes on through invokeWithArguments.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class<?>[]{Object.class, Object.class, Object.class, Object.class});
    }

    /**
     * Shared by the four String-returning wrappers, cells 0, 2, 21 and 26, which all take a single
     * Object.
     */
    private static MethodType objectToStringType() {
        return MethodType.methodType(String.class, new Class<?>[]{Object.class});
    }

    /**
     * Cell 2; in install its argument is the File of the current packages directory, and its
     * String result is the base for the default and log paths.
     */
    private static String stringCall1(Object x) {
        Linkage cell = Linkage.cells.get(2);
        if (cell == null) {
            try {
                cell = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(x);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Cell 3; takes the newly built File as an Object and returns a File, so the File(String)
     * constructor runs before the linked call sees anything.
     */
    private static File fileCall2(Object x) {
        Linkage name = Linkage.cells.get(3);
        if (name == null) {
            try {
                name = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fileType(), ""), null);
            } catch (LinkageError ex) {
                name = Linkage.keep(3, null, ex);
            }
        }
        try {
            return (File) ((CallSite) name.get()).getTarget().invokeExact(x);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    /**
     * Type (Object)File, used only by the wrapper for cell 3.
     */
    private static MethodType fileType() {
        return MethodType.methodType(File.class, new Class<?>[]{Object.class});
    }

    /**
     * Cell 4. The String[] is passed as one argument matching the String[].class parameter, not
     * spread out; install passes a one-element array here to build the default directory.
     */
    private static Path pathCall3(Object x, String[] args) {
        Linkage site = Linkage.cells.get(4);
        if (site == null) {
            try {
                site = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError error) {
                site = Linkage.keep(4, null, error);
            }
        }
        try {
            return (Path) ((CallSite) site.get()).getTarget().invokeExact(x, args);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Shared by all the Path-returning wrappers; callers pass an empty array when they only need
     * the base path itself as a Path.
     */
    private static MethodType pathType() {
        return MethodType.methodType(Path.class, new Class<?>[]{Object.class, String[].class});
    }

    /**
     * Cell 5; install uses the result to decide whether to fall back to the packages directory.
     */
    private static boolean booleanCall4(Object x) {
        Linkage site = Linkage.cells.get(5);
        if (site == null) {
            try {
                site = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(), ""), null);
            } catch (LinkageError error) {
                site = Linkage.keep(5, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) site.get()).getTarget().invokeExact(x);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    /**
     * The return is primitive boolean, so the wrappers' (boolean) cast makes the symbolic type
     * match exactly without any boxing.
     */
    private static MethodType booleanType() {
        return MethodType.methodType(boolean.class, new Class<?>[]{Object.class});
    }

    /**
     * Cell 6; install passes an empty segment array and immediately converts the result to a File
     * for the check.
     */
    private static Path pathCall5(Object x, String[] names) {
        Linkage site = Linkage.cells.get(6);
        if (site == null) {
            try {
                site = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError error) {
                site = Linkage.keep(6, null, error);
            }
        }
        try {
            return (Path) ((CallSite) site.get()).getTarget().invokeExact(x, names);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    /**
     * Cell 7; install keeps the result as a Path because both the name helper and the command
     * builder take the Path object itself.
     */
    private static Path pathCall6(Object x, String[] names) {
        Linkage cell = Linkage.cells.get(7);
        if (cell == null) {
            try {
                cell = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Path) ((CallSite) cell.get()).getTarget().invokeExact(x, names);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Cell 8; the outermost call of the first command piece, which receives the builder after the
     * path string has gone in and adds the closing constant.
     */
    private static StringBuilder builderCall7(Object x, Object y) {
        Linkage result = Linkage.cells.get(8);
        if (result == null) {
            try {
                result = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError ex) {
                result = Linkage.keep(8, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) result.get()).getTarget().invokeExact(x, y);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    /**
     * Both parameters are Object, so a Path, a String or a builder passes unchanged, and the
     * bootstrap's asType narrows them to the real parameter types.
     */
    private static MethodType builderType() {
        return MethodType.methodType(StringBuilder.class, new Class<?>[]{Object.class, Object.class});
    }

    /**
     * Cell 9; the middle call of the first command piece, whose value is the two-segment path
     * string.
     */
    private static StringBuilder builderCall8(Object x, Object y) {
        Linkage site = Linkage.cells.get(9);
        if (site == null) {
            try {
                site = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError error) {
                site = Linkage.keep(9, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) site.get()).getTarget().invokeExact(x, y);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    /**
     * Cell 10; the innermost call of the first chain and therefore the first thing written into
     * the new builder.
     */
    private static StringBuilder builderCall9(Object x, Object y) {
        Linkage site = Linkage.cells.get(10);
        if (site == null) {
            try {
                site = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError error) {
                site = Linkage.keep(10, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) site.get()).getTarget().invokeExact(x, y);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    /**
     * Cell 11; builds the two-segment path under the installation directory that goes into the
     * first command piece.
     */
    private static Path pathCall10(Object x, String[] args) {
        Linkage phase = Linkage.cells.get(11);
        if (phase == null) {
            try {
                phase = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError error) {
                phase = Linkage.keep(11, null, error);
            }
        }
        try {
            return (Path) ((CallSite) phase.get()).getTarget().invokeExact(x, args);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Cell 12; called as a statement in install, so the StringBuilder it returns is dropped.
     */
    private static StringBuilder builderCall11(Object x2, Object y2) {
        Linkage site = Linkage.cells.get(12);
        if (site == null) {
            try {
                site = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError error) {
                site = Linkage.keep(12, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) site.get()).getTarget().invokeExact(x2, y2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 13; the outermost call of the distribution-directory piece, which adds its closing
     * constant.
     */
    private static StringBuilder builderCall12(Object x2, Object y) {
        Linkage site = Linkage.cells.get(13);
        if (site == null) {
            try {
                site = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError err) {
                site = Linkage.keep(13, null, err);
            }
        }
        try {
            return (StringBuilder) ((CallSite) site.get()).getTarget().invokeExact(x2, y);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Cell 14; in install it receives the distributionDir Path object rather than a String, which
     * the Object parameter allows.
     */
    private static StringBuilder builderCall13(Object x2, Object y2) {
        Linkage selected = Linkage.cells.get(14);
        if (selected == null) {
            try {
                selected = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError err) {
                selected = Linkage.keep(14, null, err);
            }
        }
        try {
            return (StringBuilder) ((CallSite) selected.get()).getTarget().invokeExact(x2, y2);
        } catch (Throwable thr) {
            throw Linkage.pass(thr);
        }
    }

    /**
     * Cell 15; the innermost call of the distribution-directory piece, which writes that piece's
     * leading constant.
     */
    private static StringBuilder builderCall14(Object x2, Object y) {
        Linkage siteChain = Linkage.cells.get(15);
        if (siteChain == null) {
            try {
                siteChain = Linkage.keep(
                        15,
                        Linkage.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                builderType(),
                                ""
                        ),
                        null
                );
            } catch (LinkageError error) {
                siteChain = Linkage.keep(15, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) siteChain.get()).getTarget().invokeExact(x2, y);
        } catch (Throwable thr) {
            throw Linkage.pass(thr);
        }
    }

    /**
     * Cell 16; the outermost call of the third command piece, which closes it with a constant.
     */
    private static StringBuilder builderCall15(Object x2, Object y) {
        Linkage site = Linkage.cells.get(16);
        if (site == null) {
            try {
                site = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError err) {
                site = Linkage.keep(16, null, err);
            }
        }
        try {
            return (StringBuilder) ((CallSite) site.get()).getTarget().invokeExact(x2, y);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Cell 17; receives the installation directory name, which may be the fallback packages
     * directory.
     */
    private static StringBuilder builderCall16(Object x2, Object y) {
        Linkage step = Linkage.cells.get(17);
        if (step == null) {
            try {
                step = Linkage.keep(17,
                        Linkage.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                builderType(),
                                ""
                        ),
                        null);
            } catch (LinkageError le) {
                step = Linkage.keep(17, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) step.get()).getTarget().invokeExact(x2, y);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 18; the innermost call of the third piece, which writes its leading constant.
     */
    private static StringBuilder builderCall17(Object p1, Object p2) {
        Linkage step = Linkage.cells.get(18);
        if (step == null) {
            try {
                step = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError le) {
                step = Linkage.keep(18, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) step.get()).getTarget().invokeExact(p1, p2);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    /**
     * Cell 19; the outer call of the last command piece, which appends the installation directory
     * name with nothing after it.
     */
    private static StringBuilder builderCall18(Object x2, Object y) {
        Linkage edge = Linkage.cells.get(19);
        if (edge == null) {
            try {
                edge = Linkage.keep(19,
                        Linkage.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                builderType(),
                                ""
                        ),
                        null);
            } catch (LinkageError le) {
                edge = Linkage.keep(19, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) edge.get()).getTarget().invokeExact(x2, y);
        } catch (Throwable err) {
            throw Linkage.pass(err);
        }
    }

    /**
     * Cell 20; writes the decoded constant that precedes the final directory name.
     */
    private static StringBuilder builderCall19(Object x, Object y) {
        Linkage node = Linkage.cells.get(20);
        if (node == null) {
            try {
                node = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError e) {
                node = Linkage.keep(20, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) node.get()).getTarget().invokeExact(x, y);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 21; turns the finished first builder into distributionInstallerCommand before install
     * replaces the builder.
     */
    private static String stringCall20(Object x2) {
        Linkage entry = Linkage.cells.get(21);
        if (entry == null) {
            try {
                entry = Linkage.keep(
                        21,
                        Linkage.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                objectToStringType(),
                                ""
                        ),
                        null
                );
            } catch (LinkageError e) {
                entry = Linkage.keep(21, null, e);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact(x2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 22; the outer call of the icon chain, which adds a constant after the path string.
     */
    private static StringBuilder builderCall21(Object x, Object y) {
        Linkage entry = Linkage.cells.get(22);
        if (entry == null) {
            try {
                entry = Linkage.keep(22,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""),
                        null);
            } catch (LinkageError ex) {
                entry = Linkage.keep(22, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) entry.get()).getTarget().invokeExact(x, y);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 23; writes the icon path string first, because the second builder starts empty.
     */
    private static StringBuilder builderCall22(Object x2, Object y2) {
        Linkage site = Linkage.cells.get(23);
        if (site == null) {
            try {
                site = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError le) {
                site = Linkage.keep(23, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) site.get()).getTarget().invokeExact(x2, y2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 24; the two-segment path under the installation directory used for the icon.
     */
    private static Path pathCall23(Object x2, String[] args) {
        Linkage current = Linkage.cells.get(24);
        if (current == null) {
            try {
                current = Linkage.keep(24,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""),
                        null);
            } catch (LinkageError err) {
                current = Linkage.keep(24, null, err);
            }
        }
        try {
            return (Path) ((CallSite) current.get()).getTarget().invokeExact(x2, args);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Cell 25; a standalone statement whose returned builder is ignored, like the one in the first
     * command.
     */
    private static StringBuilder builderCall24(Object p1, Object p2) {
        Linkage node = Linkage.cells.get(25);
        if (node == null) {
            try {
                node = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError err) {
                node = Linkage.keep(25, null, err);
            }
        }
        try {
            return (StringBuilder) ((CallSite) node.get()).getTarget().invokeExact(p1, p2);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    /**
     * Cell 26; yields distributionIconFile from the second builder.
     */
    private static String stringCall25(Object x1) {
        Linkage slot = Linkage.cells.get(26);
        if (slot == null) {
            try {
                slot = Linkage.keep(26,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""),
                        null);
            } catch (LinkageError err) {
                slot = Linkage.keep(26, null, err);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact(x1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 27; one segment under the installation directory, converted to the memoryFile string.
     */
    private static Path pathCall26(Object x1, String[] args) {
        Linkage entry = Linkage.cells.get(27);
        if (entry == null) {
            try {
                entry = Linkage.keep(27,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""),
                        null);
            } catch (LinkageError e) {
                entry = Linkage.keep(27, null, e);
            }
        }
        try {
            return (Path) ((CallSite) entry.get()).getTarget().invokeExact(x1, args);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    /**
     * Cell 28; the bin folder, which later serves both as the copy destination's parent and as a
     * settings value.
     */
    private static Path pathCall27(Object obj, String[] flags) {
        Linkage holder = Linkage.cells.get(28);
        if (holder == null) {
            try {
                holder = Linkage.keep(28,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""),
                        null);
            } catch (LinkageError e) {
                holder = Linkage.keep(28, null, e);
            }
        }
        try {
            return (Path) ((CallSite) holder.get()).getTarget().invokeExact(obj, flags);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 29; the log-path check whose false result triggers the warning and the decoded
     * replacement.
     */
    private static boolean booleanCall28(Object obj) {
        Linkage s2 = Linkage.cells.get(29);
        if (s2 == null) {
            try {
                s2 = Linkage.keep(29,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(), ""),
                        null);
            } catch (LinkageError err) {
                s2 = Linkage.keep(29, null, err);
            }
        }
        try {
            return (boolean) ((CallSite) s2.get()).getTarget().invokeExact(obj);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 30; turns the log-file string back into a Path with no extra segments so it can be
     * converted to a File.
     */
    private static Path pathCall29(Object obj, String[] names) {
        Linkage entry = Linkage.cells.get(30);
        if (entry == null) {
            try {
                entry = Linkage.keep(30,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""),
                        null);
            } catch (LinkageError err) {
                entry = Linkage.keep(30, null, err);
            }
        }
        try {
            return (Path) ((CallSite) entry.get()).getTarget().invokeExact(obj, names);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 31; the only wrapper install calls with four segments, used for the log path under the
     * base directory.
     */
    private static Path pathCall30(Object obj, String[] arguments) {
        Linkage entry = Linkage.cells.get(31);
        if (entry == null) {
            try {
                entry = Linkage.keep(31,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""),
                        null);
            } catch (LinkageError le) {
                entry = Linkage.keep(31, null, le);
            }
        }
        try {
            return (Path) ((CallSite) entry.get()).getTarget().invokeExact(obj, arguments);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 32; called on the executable's target Path, and install discards its result.
     */
    private static boolean booleanCall31(Object obj) {
        Linkage result = Linkage.cells.get(32);
        if (result == null) {
            try {
                result = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(), ""), null);
            } catch (LinkageError err) {
                result = Linkage.keep(32, null, err);
            }
        }
        try {
            return (boolean) ((CallSite) result.get()).getTarget().invokeExact(obj);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 33; one segment under the bin folder naming the file that the resource stream is copied
     * into.
     */
    private static Path pathCall32(Object x, String[] args) {
        Linkage current = Linkage.cells.get(33);
        if (current == null) {
            try {
                current = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError e) {
                current = Linkage.keep(33, null, e);
            }
        }
        try {
            return (Path) ((CallSite) current.get()).getTarget().invokeExact(x, args);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Cell 34. The order of the three arguments matters: the stream, then the target Path, then
     * the options array. The long result is returned here but ignored by install.
     */
    private static long copyCall33(Object x0, Object x1, CopyOption[] options) {
        Linkage cell = Linkage.cells.get(34);
        if (cell == null) {
            try {
                cell = Linkage.keep(34,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", copyType(), ""),
                        null);
            } catch (LinkageError err) {
                cell = Linkage.keep(34, null, err);
            }
        }
        try {
            return (long) ((CallSite) cell.get()).getTarget().invokeExact(x0, x1, options);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Type (Object, Object, CopyOption[])long; the array type stays exact so the CopyOption[]
     * argument matches without adaptation.
     */
    private static MethodType copyType() {
        return MethodType.methodType(
                long.class,
                new Class<?>[]{
                        Object.class,
                        Object.class,
                        CopyOption[].class
                }
        );
    }

    /**
     * Cell 35. There is no cast, so as a statement invokeExact's symbolic return is void, which
     * matches voidThreeType. In install it stores the executable path.
     */
    private static void voidCall34(Object x, Object y, Object z) {
        Linkage entry = Linkage.cells.get(35);
        if (entry == null) {
            try {
                entry = Linkage.keep(
                        35,
                        Linkage.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                voidThreeType(),
                                ""
                        ),
                        null
                );
            } catch (LinkageError error) {
                entry = Linkage.keep(35, null, error);
            }
        }
        try {
            ((CallSite) entry.get()).getTarget().invokeExact(x, y, z);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Shared by every three-argument settings wrapper; the first argument is always settings and
     * the second a key.
     */
    private static MethodType voidThreeType() {
        return MethodType.methodType(
                void.class,
                new Class<?>[]{
                        Object.class,
                        Object.class,
                        Object.class
                }
        );
    }

    /**
     * Cell 36; install calls it with the config object, and its c_2 result receives all the
     * entries.
     */
    private static c_2 c2Call35(Object x) {
        Linkage site = Linkage.cells.get(36);
        if (site == null) {
            try {
                site = Linkage.keep(
                        36,
                        Linkage.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                c2Type(),
                                ""
                        ),
                        null
                );
            } catch (LinkageError error) {
                site = Linkage.keep(36, null, error);
            }
        }
        try {
            return (c_2) ((CallSite) site.get())
                    .getTarget()
                    .invokeExact(x);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    /**
     * Type (Object)c_2; the exact c_2 return lets install assign the result without a further
     * cast.
     */
    private static MethodType c2Type() {
        return MethodType.methodType(
                c_2.class,
                new Class<?>[]{Object.class}
        );
    }

    /**
     * Cell 37; invokeExact with no arguments matches the empty b2Type, and install calls it before
     * c2Call35, which needs its result.
     */
    private static b_2 b2Call36() {
        Linkage step = Linkage.cells.get(37);
        if (step == null) {
            try {
                step = Linkage.keep(37,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", b2Type(), ""),
                        null);
            } catch (LinkageError error) {
                step = Linkage.keep(37, null, error);
            }
        }
        try {
            return (b_2) ((CallSite) step.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Zero parameters, returning b_2.
     */
    private static MethodType b2Type() {
        return MethodType.methodType(b_2.class, new Class<?>[0]);
    }

    /**
     * Cell 38; install passes it two decoded constants.
     */
    private static void voidCall37(Object x, Object y, Object z) {
        Linkage cellAt38 = Linkage.cells.get(38);
        if (cellAt38 == null) {
            try {
                cellAt38 = Linkage.keep(38,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""),
                        null);
            } catch (LinkageError error) {
                cellAt38 = Linkage.keep(38, null, error);
            }
        }
        try {
            ((CallSite) cellAt38.get()).getTarget().invokeExact(x, y, z);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 39; install passes it two decoded constants.
     */
    private static void voidCall38(Object x, Object y, Object z) {
        Linkage site = Linkage.cells.get(39);
        if (site == null) {
            try {
                site = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""), null);
            } catch (LinkageError error) {
                site = Linkage.keep(39, null, error);
            }
        }
        try {
            ((CallSite) site.get()).getTarget().invokeExact(x, y, z);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 40; the value is the log-file path or its decoded replacement, whichever the check left
     * in place.
     */
    private static void voidCall39(Object x, Object y, Object z) {
        Linkage current = Linkage.cells.get(40);
        if (current == null) {
            try {
                current = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""), null);
            } catch (LinkageError ex) {
                current = Linkage.keep(40, null, ex);
            }
        }
        try {
            ((CallSite) current.get()).getTarget().invokeExact(x, y, z);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 41; install passes distributionName, which comes from the distribution directory Path.
     */
    private static void voidCall40(Object x, Object y, Object z) {
        Linkage cell = Linkage.cells.get(41);
        if (cell == null) {
            try {
                cell = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""), null);
            } catch (LinkageError err) {
                cell = Linkage.keep(41, null, err);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(x, y, z);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 42; install passes the icon string from the second builder.
     */
    private static void voidCall41(Object x, Object y, Object z) {
        Linkage cache = Linkage.cells.get(42);
        if (cache == null) {
            try {
                cache = Linkage.keep(42,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""),
                        null);
            } catch (LinkageError err) {
                cache = Linkage.keep(42, null, err);
            }
        }
        try {
            ((CallSite) cache.get()).getTarget().invokeExact(x, y, z);
        } catch (Throwable fail) {
            throw Linkage.pass(fail);
        }
    }

    /**
     * Cell 43; install passes the full installer command from the first builder.
     */
    private static void voidCall42(Object first, Object second, Object third) {
        Linkage slot = Linkage.cells.get(43);
        if (slot == null) {
            try {
                slot = Linkage.keep(
                        43,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""),
                        null
                );
            } catch (LinkageError e) {
                slot = Linkage.keep(43, null, e);
            }
        }
        try {
            ((CallSite) slot.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    /**
     * Cell 44; the first of eight consecutive entries whose key and value are both decoded
     * constants.
     */
    private static void voidCall43(Object x, Object y, Object z) {
        Linkage site = Linkage.cells.get(44);
        if (site == null) {
            try {
                site = Linkage.keep(
                        44,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""),
                        null
                );
            } catch (LinkageError error) {
                site = Linkage.keep(44, null, error);
            }
        }
        try {
            ((CallSite) site.get()).getTarget().invokeExact(x, y, z);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 45; a constant key–value entry.
     */
    private static void voidCall44(Object arg0, Object arg1, Object arg2) {
        Linkage current = Linkage.cells.get(45);
        if (current == null) {
            try {
                current = Linkage.keep(45, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""), null);
            } catch (LinkageError err) {
                current = Linkage.keep(45, null, err);
            }
        }
        try {
            ((CallSite) current.get()).getTarget().invokeExact(arg0, arg1, arg2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 46; a constant key–value entry.
     */
    private static void voidCall45(Object x, Object y, Object z) {
        Linkage linkage = Linkage.cells.get(46);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(46,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(46, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(x, y, z);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 47; a constant key–value entry.
     */
    private static void voidCall46(Object p1, Object p2, Object p3) {
        Linkage slot = Linkage.cells.get(47);
        if (slot == null) {
            try {
                slot = Linkage.keep(47, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""), null);
            } catch (LinkageError err) {
                slot = Linkage.keep(47, null, err);
            }
        }
        try {
            ((CallSite) slot.get()).getTarget().invokeExact(p1, p2, p3);
        } catch (Throwable fail) {
            throw Linkage.pass(fail);
        }
    }

    /**
     * Cell 48; a constant key–value entry.
     */
    private static void voidCall47(Object x, Object y, Object z) {
        Linkage head = Linkage.cells.get(48);
        if (head == null) {
            try {
                head = Linkage.keep(48, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""), null);
            } catch (LinkageError error) {
                head = Linkage.keep(48, null, error);
            }
        }
        try {
            ((CallSite) head.get()).getTarget().invokeExact(x, y, z);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 49; a constant key–value entry.
     */
    private static void voidCall48(Object x, Object y, Object z) {
        Linkage site = Linkage.cells.get(49);
        if (site == null) {
            try {
                site = Linkage.keep(49, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""), null);
            } catch (LinkageError e) {
                site = Linkage.keep(49, null, e);
            }
        }
        try {
            ((CallSite) site.get()).getTarget().invokeExact(x, y, z);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 50; a constant key–value entry.
     */
    private static void voidCall49(Object arg1, Object arg2, Object arg3) {
        Linkage stage = Linkage.cells.get(50);
        if (stage == null) {
            try {
                stage = Linkage.keep(50, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""), null);
            } catch (LinkageError err) {
                stage = Linkage.keep(50, null, err);
            }
        }
        try {
            ((CallSite) stage.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    /**
     * Cell 51; the last of the eight constant entries.
     */
    private static void voidCall50(Object x, Object y, Object z) {
        Linkage holder = Linkage.cells.get(51);
        if (holder == null) {
            try {
                holder = Linkage.keep(51, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""), null);
            } catch (LinkageError err) {
                holder = Linkage.keep(51, null, err);
            }
        }
        try {
            ((CallSite) holder.get()).getTarget().invokeExact(x, y, z);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 52; install passes memoryFile itself.
     */
    private static void voidCall51(Object x, Object y, Object z) {
        Linkage current = Linkage.cells.get(52);
        if (current == null) {
            try {
                current = Linkage.keep(52, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""), null);
            } catch (LinkageError err) {
                current = Linkage.keep(52, null, err);
            }
        }
        try {
            ((CallSite) current.get()).getTarget().invokeExact(x, y, z);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 53; install passes it two decoded constants.
     */
    private static void voidCall52(Object x, Object y, Object z) {
        Linkage linkage = Linkage.cells.get(53);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(53, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(53, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(x, y, z);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 54; the value is a path one segment below memoryFile, built by pathCall54.
     */
    private static void voidCall53(Object x, Object y, Object z) {
        Linkage entry = Linkage.cells.get(54);
        if (entry == null) {
            try {
                entry = Linkage.keep(54, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""), null);
            } catch (LinkageError e) {
                entry = Linkage.keep(54, null, e);
            }
        }
        try {
            ((CallSite) entry.get()).getTarget().invokeExact(x, y, z);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 55; extends memoryFile by one decoded segment for the entry written through cell 54.
     */
    private static Path pathCall54(Object obj, String[] values) {
        Linkage entry = Linkage.cells.get(55);
        if (entry == null) {
            try {
                entry = Linkage.keep(55,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""),
                        null);
            } catch (LinkageError e) {
                entry = Linkage.keep(55, null, e);
            }
        }
        try {
            return (Path) ((CallSite) entry.get()).getTarget().invokeExact(obj, values);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 56; the value is another path below memoryFile, built by pathCall56.
     */
    private static void voidCall55(Object x, Object y, Object z) {
        Linkage site = Linkage.cells.get(56);
        if (site == null) {
            try {
                site = Linkage.keep(56, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""), null);
            } catch (LinkageError le) {
                site = Linkage.keep(56, null, le);
            }
        }
        try {
            ((CallSite) site.get()).getTarget().invokeExact(x, y, z);
        } catch (Throwable thr) {
            throw Linkage.pass(thr);
        }
    }

    /**
     * Cell 57; extends memoryFile by one decoded segment for the entry written through cell 56.
     */
    private static Path pathCall56(Object obj, String[] values) {
        Linkage available = Linkage.cells.get(57);
        if (available == null) {
            try {
                available = Linkage.keep(
                        57,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""),
                        null
                );
            } catch (LinkageError error) {
                available = Linkage.keep(57, null, error);
            }
        }
        try {
            return (Path) ((CallSite) available.get()).getTarget().invokeExact(obj, values);
        } catch (Throwable thr) {
            throw Linkage.pass(thr);
        }
    }

    /**
     * Cell 58; install passes it two decoded constants.
     */
    private static void voidCall57(Object p1, Object p2, Object p3) {
        Linkage linkage = Linkage.cells.get(58);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(58, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(58, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(p1, p2, p3);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 59; install passes the bin folder name.
     */
    private static void voidCall58(Object p1, Object p2, Object p3) {
        Linkage cached = Linkage.cells.get(59);
        if (cached == null) {
            try {
                cached = Linkage.keep(59, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""), null);
            } catch (LinkageError err) {
                cached = Linkage.keep(59, null, err);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(p1, p2, p3);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Cell 60; the one entry whose key and value are c_2's own constants.
     */
    private static void voidCall59(Object p1, Object p2, Object p3) {
        Linkage linkage = Linkage.cells.get(60);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(60, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeType(), ""), null);
            } catch (LinkageError ex) {
                linkage = Linkage.keep(60, null, ex);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(p1, p2, p3);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    /**
     * Cell 61; the first of the two closing calls on config.
     */
    private static void voidCall60(Object obj) {
        Linkage entry = Linkage.cells.get(61);
        if (entry == null) {
            try {
                entry = Linkage.keep(61,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOneType(), ""),
                        null);
            } catch (LinkageError e) {
                entry = Linkage.keep(61, null, e);
            }
        }
        try {
            ((CallSite) entry.get()).getTarget().invokeExact(obj);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Type (Object)void, shared by the two closing calls.
     */
    private static MethodType voidOneType() {
        return MethodType.methodType(void.class, new Class<?>[]{Object.class});
    }

    /**
     * Cell 62; the second closing call on config, made after the first.
     */
    private static void voidCall61(Object obj) {
        Linkage current = Linkage.cells.get(62);
        if (current == null) {
            try {
                current = Linkage.keep(62,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOneType(), ""),
                        null);
            } catch (LinkageError e) {
                current = Linkage.keep(62, null, e);
            }
        }
        try {
            ((CallSite) current.get()).getTarget().invokeExact(obj);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 63, the last slot in the cell array; it takes the owner Class and the resource name as
     * Objects and returns the raw stream that openResource wraps.
     */
    private static InputStream inputStreamCall63(Object obj, Object args) {
        Linkage slot = Linkage.cells.get(63);
        if (slot == null) {
            try {
                slot = Linkage.keep(63,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", inputStreamType(), ""),
                        null);
            } catch (LinkageError err) {
                slot = Linkage.keep(63, null, err);
            }
        }
        try {
            return (InputStream) ((CallSite) slot.get()).getTarget().invokeExact(obj, args);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Type (Object, Object)InputStream.
     */
    private static MethodType inputStreamType() {
        return MethodType.methodType(InputStream.class, new Class<?>[]{Object.class, Object.class});
    }

    /**
     * An immutable link result. In the calls shown, exactly one of value and error is set, and get
     * either returns the value or throws the error.
     */
    private static final class Linkage {
        final Object value;
        final LinkageError error;
        /**
         * Sixty-four slots cover indices 0 to 63, which the bootstrap handle and the wrappers
         * share. A null slot means not linked yet, and once filled a slot never changes.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(64);

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets the first writer win. The method returns whatever the slot holds, so
         * a thread that loses a race uses the winner's Linkage and its own is dropped. A stored
         * error is permanent, so that link is never retried.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            Linkage created = new Linkage(value, error);
            cells.compareAndSet(cell, (Linkage) null, created);
            return cells.get(cell);
        }

        /**
         * Throws the same stored LinkageError instance on every call instead of returning a value.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * The arguments are the lookup, the name, the type and the operand, in that order;
         * arguments[2] is therefore the type that the new target must equal.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                // A non-CallSite result or a target type mismatch throws an exception that is not
                // an Error, so the catch below wraps it in a BootstrapMethodError.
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
         * Accepts only a bootstrap with at least two parameters whose first is exactly
         * MethodHandles.Lookup; its result goes through an identity handle of the type in
         * arguments[2], so invoke casts it to that type.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                }
                throw new BootstrapMethodError();
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * A LinkageError cause is returned as it is. Otherwise the exception maps to a matching
         * LinkageError subtype with IncompatibleClassChangeError as the default; the three subtype
         * checks cover disjoint types, so at most one applies. The new error's cause is the
         * original cause if there is one, else the exception itself.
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
            error.initCause((thrown.getCause() != null) ? thrown.getCause() : thrown);
            return error;
        }

        /**
         * Like rethrow, it relies on the erased cast to let any Throwable leave unchanged, and its
         * return type lets the wrappers write throw pass(t).
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
