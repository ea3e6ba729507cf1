/*
 * Runs an external command as a child process with a time limit and logs how it ended. run passes
 * a fixed 30-second limit to runCommand, which starts the process, drains its standard output and
 * error on two background threads, waits, then logs the exit code, the output and, on a nonzero
 * exit, the error text. Several of those calls, and the boxing of ints for logging, go through
 * helpers that each link a call site once through a bootstrap handle. Each helper caches the call
 * site, or the linkage error, in its own slot of an eight-slot array in Linkage, so later calls
 * reuse the first outcome.
 */
package ru.branora.a.c;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessRunner {

    private static final Logger LOG = LoggerFactory.getLogger(ProcessRunner.class);

    /**
     * Returns the exit code, or -1 if the wait is interrupted. A timeout kills the process and
     * ends in an IOException, which leaves through sneakyThrow unwrapped, like every other
     * failure.
     */
    private static int runCommand(List command, int timeoutSeconds) {
        try {
            Process process = startProcess(new ProcessBuilder(command));
            int exitCode = -1;
            // Both streams are read on their own threads before the wait starts, so a child that
            // fills a pipe is not left blocked while the parent waits for it to exit.
            FutureTask<String> output = new FutureTask<>(() -> IOUtils.toString(inputStreamOf(process), g.g("")));
            FutureTask<String> errors = new FutureTask<>(() -> IOUtils.toString(errorStreamOf(process), g.g("")));
            new Thread(output).start();
            new Thread(errors).start();
            try {
                // waitFor gives false when the limit passes first; the child is then killed
                // forcibly and the method fails instead of returning.
                if (!waitFor(process, timeoutSeconds, TimeUnit.SECONDS)) {
                    process.destroyForcibly();
                    LOG.error(g.g(""),
                                        StringUtils.join(command, g.g("")), boxTimeout(timeoutSeconds));
                    throw new IOException(g.g(""));
                }
                exitCode = exitValue(process);
                LOG.debug(g.g(""), StringUtils.join(command, g.g("")), boxExitCode(exitCode));
                // output.get() blocks until the reader thread has read the stream to its end.
                LOG.info(g.g(""), output.get());
                if (exitCode != 0) {
                    LOG.error(g.g(""), errors.get());
                }
            } catch (InterruptedException e) {
                LOG.error(g.g(""), e);
                // Catching InterruptedException clears the thread's interrupt flag, so it is set
                // again here for callers to see; exitCode stays at -1.
                Thread.currentThread().interrupt();
            } finally {
                // Runs on success, timeout and interrupt alike, closing all three pipes of the
                // child.
                IOUtils.closeQuietly(process.getInputStream(), process.getErrorStream(), process.getOutputStream());
            }
            return exitCode;
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original throwable unchanged, checked exceptions included;
            // the throw keyword is only there for the compiler, since the call never returns.
            throw sneakyThrow(thrown);
        }
    }

    public static int run(List command) {
        // The command list goes to ProcessBuilder as given.
        return runCommand(command, 30);
    }

// Bootstrap method for the call sites below; decodes the target class, method name and descriptor from the info argument.
private static  Object NL(Object l, Object s, Object t, Object info) {
            try {

                   // a, b, c and d are four running states mixed from the key; the mixing rounds
                   // below run again at the start of every block of eight chars.
                   int a = 0;
                   int b = 0;
                   int c = 0;
                   int d = 0;
                   int key[] = new int[4];
                   char[] name = s instanceof char[] ? (char[]) s : ((String) s).toCharArray();
                   // The key takes the first eight chars of s, two per int, with the
                   // higher-indexed char in the upper sixteen bits; a shorter s throws and
                   // surfaces as BootstrapMethodError.
                   key[0] = name[1] << 16 | name[0];
                   key[1] = name[3] << 16 | name[2];
                   key[2] = name[5] << 16 | name[4];
                   key[3] = name[7] << 16 | name[6];
                   char[] val = info instanceof char[] ? (char[]) info : ((String) info).toCharArray();
                   // Each char of val is XORed in place with one state, picked by position modulo
                   // 8: positions 0 and 4 take a shifted right 16, 1 and 5 take b, 2 and 6 take c
                   // shifted right 16, 3 and 7 take d; the compound assignment keeps only the low
                   // sixteen bits.
                   for (int i=0; i<val.length;i++) {
                      if (i%8==0) {
                          // Forty-eight rounds, k from 0 to 47, update b and a from each other,
                          // then d and c, adding key[k%4]+k each time; int overflow wraps
                          // silently.
                          for (int k=0;k<=47;k++)
                          { b += a + (a << 6 ^ a >> 8)+(key[k%4] + k);
                            a += b + (b << 6 ^ b >> 8)+(key[k%4]+ k);
                            d += c + (c << 6 ^ c >> 8)+(key[k%4] + k);
                            c += d + (d << 6 ^ d >> 8)+(key[k%4] + k);
                           }
                      }
                      switch (i%8) {
                         case 0 : val[i] ^= a>>16; break;
                         case 1 : val[i] ^= b; break;
                         case 2 : val[i] ^= c>>16; break;
                         case 3 : val[i] ^= d; break;
                         case 4 : val[i] ^= a>>16; break;
                         case 5 : val[i] ^= b; break;
                         case 6 : val[i] ^= c>>16; break;
                         case 7 : val[i] ^= d; break;
                      }
                   }
                   // The decoded chars form a record: val[0] picks the lookup kind, val[1] is the
                   // length of the class name starting at index 2, the next char is the
                   // method-name length, and the rest is the descriptor. With val[1] = 5, the
                   // class name fills indexes 2 to 6, the name length sits at 7 and the name
                   // starts at 8.
                   Class owner = Class.forName(new String(val, 2, val[1]));
                   MethodHandle mh = null;
                   // A value of 184 selects findStatic; any other value looks up a virtual method
                   // on owner.
                   switch (val[0]) {
                    case 184 : mh = ((MethodHandles.Lookup)l).findStatic(owner, new String(val, 3+val[1], val[2+val[1]]), MethodType.fromMethodDescriptorString(new String(val, 3 + val[1]+ val[2 + val[1]], val.length - (3 + val[1] + val[2 + val[1]])), ProcessRunner.class.getClassLoader())); break;
                    default : mh = ((MethodHandles.Lookup)l).findVirtual(owner, new String(val, 3+val[1], val[2+val[1]]), MethodType.fromMethodDescriptorString(new String(val, 3 + val[1]+ val[2 + val[1]], val.length - (3 + val[1] + val[2 + val[1]])), ProcessRunner.class.getClassLoader()));
                     }
                   // asType adapts the handle to the call-site type t, so callers can use
                   // invokeExact with their own Object-typed signature.
                   mh = mh.asType((MethodType)t);
                   return new ConstantCallSite(mh);
            } catch (Exception e) {
                // Any failure, including a short name or a malformed record, becomes a
                // BootstrapMethodError with no cause attached.
                throw new BootstrapMethodError();
            }
    }

    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E { throw (E)t; }

/**
 * Links slot 0 on first use; a stored LinkageError makes every later call throw that same error.
 */
private static Process startProcess(Object object) {
    Linkage linked = Linkage.cells.get(0);
    if (linked == null) {
        try {
            // If two threads link at once, keep stores only the first result and both go on with
            // it.
            linked = Linkage.keep(0, Linkage.bindSite(bootstrapHandle(), MethodHandles.lookup(), "", startProcessType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(0, null, error);
        }
    }
    try {
        // invokeExact demands the exact type (Object)Process, which is why the parameter is
        // declared Object and the result cast at once.
        return (Process) ((CallSite) linked.get()).getTarget().invokeExact(object);
    } catch (Throwable thrown) {
        throw Linkage.sneakyRethrow(thrown);
    }
}

/**
 * Resolves a static method of this class with the four-Object bootstrap shape and caches it in
 * slot 1, shared by every bind in the class.
 */
private static MethodHandle bootstrapHandle() {
    Linkage linked = Linkage.cells.get(1);
    if (linked == null) {
        try {
            linked = Linkage.keep(1, MethodHandles.lookup().findStatic(ProcessRunner.class, "", bootstrapType()), null);
        } catch (ReflectiveOperationException error) {
            // failureOf turns the reflective exception into the matching LinkageError so it can be
            // stored like the other failures.
            linked = Linkage.keep(1, null, Linkage.failureOf(error));
        } catch (LinkageError error) {
            linked = Linkage.keep(1, null, error);
        }
    }
    return (MethodHandle) linked.get();
}

private static MethodType bootstrapType() {
    return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class, Object.class});
}

private static MethodType startProcessType() {
    return MethodType.methodType(Process.class, new Class[]{Object.class});
}

/**
 * Slot 2, typed (Object,long,Object)boolean to match the process, timeout and TimeUnit.SECONDS
 * that runCommand passes.
 */
private static boolean waitFor(Object object_, long l, Object object__) throws InterruptedException {
    Linkage linked = Linkage.cells.get(2);
    if (linked == null) {
        try {
            linked = Linkage.keep(2, Linkage.bindSite(bootstrapHandle(), MethodHandles.lookup(), "", waitForType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(2, null, error);
        }
    }
    try {
        return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(object_, l, object__);
    } catch (Throwable thrown) {
        throw Linkage.sneakyRethrow(thrown);
    }
}

private static MethodType waitForType() {
    return MethodType.methodType(boolean.class, new Class[]{Object.class, long.class, Object.class});
}

/**
 * Slots 3 and 5 share the (int)Integer type but are linked and cached separately.
 */
private static Integer boxTimeout(int i) {
    Linkage linked = Linkage.cells.get(3);
    if (linked == null) {
        try {
            linked = Linkage.keep(3, Linkage.bindSite(bootstrapHandle(), MethodHandles.lookup(), "", boxIntType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(3, null, error);
        }
    }
    try {
        return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(i);
    } catch (Throwable thrown) {
        throw Linkage.sneakyRethrow(thrown);
    }
}

private static MethodType boxIntType() {
    return MethodType.methodType(Integer.class, new Class[]{int.class});
}

/**
 * Slot 4; the int result comes straight from invokeExact without boxing.
 */
private static int exitValue(Object object) {
    Linkage linked = Linkage.cells.get(4);
    if (linked == null) {
        try {
            linked = Linkage.keep(4, Linkage.bindSite(bootstrapHandle(), MethodHandles.lookup(), "", exitValueType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(4, null, error);
        }
    }
    try {
        return (int) ((CallSite) linked.get()).getTarget().invokeExact(object);
    } catch (Throwable thrown) {
        throw Linkage.sneakyRethrow(thrown);
    }
}

private static MethodType exitValueType() {
    return MethodType.methodType(int.class, new Class[]{Object.class});
}

private static Integer boxExitCode(int i) {
    Linkage linked = Linkage.cells.get(5);
    if (linked == null) {
        try {
            linked = Linkage.keep(5, Linkage.bindSite(bootstrapHandle(), MethodHandles.lookup(), "", boxIntType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(5, null, error);
        }
    }
    try {
        return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(i);
    } catch (Throwable thrown) {
        throw Linkage.sneakyRethrow(thrown);
    }
}

/**
 * Slot 6; the result is handed to the output reader thread.
 */
private static InputStream inputStreamOf(Object object) {
    Linkage linked = Linkage.cells.get(6);
    if (linked == null) {
        try {
            linked = Linkage.keep(6, Linkage.bindSite(bootstrapHandle(), MethodHandles.lookup(), "", inputStreamType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(6, null, error);
        }
    }
    try {
        return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(object);
    } catch (Throwable thrown) {
        throw Linkage.sneakyRethrow(thrown);
    }
}

private static MethodType inputStreamType() {
    return MethodType.methodType(InputStream.class, new Class[]{Object.class});
}

/**
 * Shares inputStreamType with inputStreamOf but links its own site in slot 7.
 */
private static InputStream errorStreamOf(Object object) {
    Linkage linked = Linkage.cells.get(7);
    if (linked == null) {
        try {
            linked = Linkage.keep(7, Linkage.bindSite(bootstrapHandle(), MethodHandles.lookup(), "", inputStreamType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(7, null, error);
        }
    }
    try {
        return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(object);
    } catch (Throwable thrown) {
        throw Linkage.sneakyRethrow(thrown);
    }
}

/**
 * Holds one linking outcome, either a value or the error raised while linking. cells has eight
 * slots, 0 to 7, one per helper above; any other index throws IndexOutOfBoundsException.
 */
private static final class Linkage {
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(8);
    final Object value;
    final LinkageError error;

    Linkage(Object value, LinkageError error) {
        this.value = value;
        this.error = error;
    }

    static Linkage keep(int index, Object value, LinkageError error) {
        // compareAndSet fills only an empty slot, so the first stored outcome wins and the
        // returned entry may differ from the one just built.
        cells.compareAndSet(index, null, new Linkage(value, error));
        return cells.get(index);
    }

    Object get() {
        // A stored error is rethrown on every call, so a failed link is never retried.
        if (error != null) throw error;
        return value;
    }

    static Object bindSite(MethodHandle boot, Object... args) {
        try {
            Object ret = boot.invokeWithArguments(args);
            if (!(ret instanceof CallSite))
                throw new ClassCastException();
            // args[2] is the requested call type; a site whose target type differs is rejected.
            if (!((CallSite) ret).getTarget().type().equals(args[2]))
                throw new WrongMethodTypeException();
            return ret;
        } catch (Error e) {
            throw(e);
        } catch (Throwable t) {
            throw new BootstrapMethodError(t);
        }
    }

    static Object bindConstant(MethodHandle boot, Object... args) {
        try {
            // The handle must take at least two parameters, the first a Lookup; the identity
            // handle on args[2] then casts the bootstrap result to that class.
            if (boot.type().parameterCount() < 2 || boot.type().parameterType(0) != MethodHandles.Lookup.class)
                throw new BootstrapMethodError();
            return MethodHandles.identity((Class)args[2]).invoke(boot.invokeWithArguments(args));
        } catch (Error e) {
            throw(e);
        } catch (Throwable t) {
            throw new BootstrapMethodError(t);
        }
    }

    static LinkageError failureOf(ReflectiveOperationException e) {
        // A LinkageError cause is returned as it is; otherwise the exception type picks the error,
        // IncompatibleClassChangeError by default, with the cause or the exception itself
        // attached.
        if (e.getCause() instanceof LinkageError)
            return (LinkageError) e.getCause();
        LinkageError error = new IncompatibleClassChangeError(e.getMessage());
        if (e instanceof IllegalAccessException)
            error = new IllegalAccessError(e.getMessage());
        if (e instanceof NoSuchMethodException)
            error = new NoSuchMethodError(e.getMessage());
        if (e instanceof NoSuchFieldException)
            error = new NoSuchFieldError(e.getMessage());
        error.initCause(e.getCause() == null ? e : e.getCause());
        return error;
    }

    static <E extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws E {
        throw (E)t;
    }
}
}
