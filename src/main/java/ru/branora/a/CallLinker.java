/*
 * CallLinker logs a head line for an object, runs one call on it, then logs a tail line, and every
 * inner call is bound at runtime rather than written directly. Each helper keeps its bound
 * CallSite in one slot of Linkage.cells, or keeps the LinkageError raised while binding it, so
 * binding runs once per slot and later calls reuse or rethrow the stored result. Binding calls
 * bootstrap, which decodes a class, method name and descriptor from a key and character data and
 * wraps the found method handle in a ConstantCallSite. Slot 1 holds the handle to bootstrap
 * itself, which the other five slots need first.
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

public class CallLinker {
    private static final Logger LOG = LoggerFactory.getLogger(CallLinker.class);

    /**
     * Order matters: toRecord runs before formatHead, then emit, then toRecord2 before formatTail,
     * and each step uses its own cache slot. The logger arguments come from i$d.F.
     */
    public static void process(b_2 cl) {
        LOG.info(i$d.F(""), formatHead(toRecord(cl), i$d.F("")));
        emit(cl);
        LOG.info(i$d.F(""), formatTail(toRecord2(cl), i$d.F("")));
    }
    
    /**
     * Any Exception in here, including a key shorter than eight chars or a bad decoded layout,
     * ends as a BootstrapMethodError with no cause attached.
     */
    private static Object bootstrap(Object lookup, Object key, Object type, Object str) {
        char[] k;
        char[] cypher;
        
        try {
            // A char[] is used as is; if the cast fails the value is taken as a String and copied
            // with toCharArray.
            try {
                k = (char[]) key;
            } catch (Exception ex) {
                k = ((String)key).toCharArray();
            }
            int[] llk = new int[4];

            // Eight key chars are packed into four ints, low half from the even char and high half
            // from the odd one, so k[0]=1, k[1]=2 gives llk[0]=0x00020001.
            llk[0] = (k[1] << 16) | (k[0]);
            llk[1] = (k[3] << 16) | (k[2]);
            llk[2] = (k[5] << 16) | (k[4]);
            llk[3] = (k[7] << 16) | (k[6]);

            try {
                cypher = (char[]) str;
            } catch (Exception ex) {
                cypher = ((String)str).toCharArray();
            }

            int a1 = 0;
            int a2 = 0;


            int b1 = 0;
            int b2 = 0;

            // Decrypts the call target descriptor in place with a key-derived stream
            for (int ctr = 0; ctr < cypher.length; ctr++) {
                // At the start of each block of eight chars, 48 rounds mix the four accumulators
                // with the key ints. The state carries over between blocks and is never reset, so
                // each block gets fresh values.
                if (ctr % 8 == 0) {
                    for (int ctr2 = 0; ctr2 <= 47; ctr2++) {
                        b2 += b1 + ((b1 << 6) ^ (b1 >> 8)) + (llk[ctr2 % 4] + ctr2);
                        b1 += b2 + ((b2 << 6) ^ (b2 >> 8)) + (llk[ctr2 % 4] + ctr2);

                        a2 += a1 + ((a1 << 6) ^ (a1 >> 8)) + (llk[ctr2 % 4] + ctr2);
                        a1 += a2 + ((a2 << 6) ^ (a2 >> 8)) + (llk[ctr2 % 4] + ctr2);
                    }
                }
                // Positions 0 and 4 use the high half of a1, 1 and 5 the low 16 bits of a2 (kept
                // by the char cast), 2 and 6 the high half of b1, and 3 and 7 the low bits of b2.
                switch (ctr % 8) {
                    case 0:
                        cypher[ctr] = (char) ((a1 >> 16) ^ cypher[ctr]);
                        break;
                    case 1:
                        cypher[ctr] = (char) (a2 ^ cypher[ctr]);
                        break;
                    case 2:
                        cypher[ctr] = (char) ((b1 >> 16) ^ cypher[ctr]);
                        break;
                    case 3:
                        cypher[ctr] = (char) (b2 ^ cypher[ctr]);
                        break;
                    case 4:
                        cypher[ctr] = (char) ((a1 >> 16) ^ cypher[ctr]);
                        break;
                    case 5:
                        cypher[ctr] = (char) (a2 ^ cypher[ctr]);
                        break;
                    case 6:
                        cypher[ctr] = (char) ((b1 >> 16) ^ cypher[ctr]);
                        break;
                    case 7:
                        cypher[ctr] = (char) (b2 ^ cypher[ctr]);
                        break;
                }
            }

            // Layout after decoding: cypher[1] is the class name length n, with the name at index
            // 2. cypher[n+2] is the method name length m, with the name from n+3. The descriptor
            // runs from n+m+3 to the end. With n=3 and m=2, the class is at 2 to 4, m sits at 5,
            // the name at 6 to 7 and the descriptor starts at 8.
            Class callClass = Class.forName(new String(cypher, 2, cypher[1]));
            MethodHandle mh;
            // The value 0xb8 in cypher[0] selects findStatic. Any other value selects findVirtual,
            // whose handle takes the receiver as its first parameter.
            switch (cypher[0]) {
                case 0xb8:
                    mh = ((MethodHandles.Lookup) lookup).findStatic(callClass,
                            new String(cypher, cypher[1] + 3, cypher[cypher[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(cypher, cypher[1] + cypher[cypher[1] + 2] + 3,
                                            cypher.length - (cypher[1] + cypher[cypher[1] + 2] + 3)),
                                    CallLinker.class.getClassLoader()));
                    break;
                default:
                    mh = ((MethodHandles.Lookup) lookup).findVirtual(callClass,
                            new String(cypher, cypher[1] + 3, cypher[cypher[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(cypher, cypher[1] + cypher[cypher[1] + 2] + 3,
                                            cypher.length - (cypher[1] + cypher[cypher[1] + 2] + 3)),
                                    CallLinker.class.getClassLoader()));
                    break;
            }


            // asType adapts the found handle to the requested call type, which lets invokeExact in
            // the callers and the type check in Linkage.site succeed.
            return new ConstantCallSite(mh.asType((MethodType) type));
        } catch (Exception ex) {

            throw new BootstrapMethodError();
        }

    }
    
    /**
     * Uses slot 0. A LinkageError from binding is stored, so every later call rethrows that same
     * error instead of retrying.
     */
    private static String formatHead(Object obj, Object pack) {
        Linkage linked = Linkage.cells.get(0);
          if (linked == null)
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
              } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
              } 
        try {
            // invokeExact needs the target type to be exactly (Object,Object)String, the type
            // passed to bootstrap through stringType.
            return (String)((CallSite)linked.get()).getTarget().invokeExact(obj, pack);
          } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
          } 
      }
      
      /**
       * Uses slot 1. A failed reflective lookup is turned into a matching LinkageError by
       * Linkage.failure before it is stored.
       */
      private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null)
          try {
            linked = Linkage.keep(1, MethodHandles.lookup().findStatic(CallLinker.class, "", bootstrapType()), null);
          } catch (ReflectiveOperationException roe) {
            linked = Linkage.keep(1, null, Linkage.failure(roe));
          } catch (LinkageError error) {
            linked = Linkage.keep(1, null, error);
          } 
        return (MethodHandle)linked.get();
      }
      
      private static MethodType stringType() {
        return MethodType.methodType(String.class, new Class[] { Object.class, Object.class });
      }
      
      private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class, Object.class });
      }
         
      /**
       * Uses slot 2 and returns the call result cast to c_2.
       */
      private static c_2 toRecord(Object msg) {
        Linkage linked = Linkage.cells.get(2);
          if (linked == null)
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", recordType(), ""), null);
              } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
              } 
        try {
            return (c_2)((CallSite)linked.get()).getTarget().invokeExact(msg);
          } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
          } 
      }
      private static MethodType recordType() {
        return MethodType.methodType(c_2.class, new Class[] { Object.class });
      }
      
      /**
       * Uses slot 3, with a void target, so nothing is returned.
       */
      private static void emit(Object msg) {
        Linkage linked = Linkage.cells.get(3);
          if (linked == null)
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null);
              } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
              } 
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(msg);
          } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
          } 
      }

      private static MethodType voidType() {
        return MethodType.methodType(void.class, new Class[] { Object.class });
      }
       
      /**
       * Uses slot 4. It works like formatHead but keeps its own binding.
       */
      private static String formatTail(Object obj, Object pack) {
        Linkage linked = Linkage.cells.get(4);
          if (linked == null)
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
              } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
              } 
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(obj, pack);
          } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
          } 
      }
      /**
       * Uses slot 5. It works like toRecord but keeps its own binding.
       */
      private static c_2 toRecord2(Object msg) {
        Linkage linked = Linkage.cells.get(5);
          if (linked == null)
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", recordType(), ""), null);
              } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
              } 
        try {
            return (c_2)((CallSite)linked.get()).getTarget().invokeExact(msg);
          } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
          } 
      }
      /**
       * Each entry holds either a value or an error, never used as both: get returns the value
       * only when no error was stored.
       */
      private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(6);
        
        final Object value;
        
        final LinkageError error;
        
        Linkage(Object value, LinkageError error) {
          this.value = value;
          this.error = error;
        }
        
        /**
         * compareAndSet keeps only the first entry stored for a slot. Reading the slot back makes
         * threads that bound it at the same time all use that winning entry.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
          cells.compareAndSet(cell, null, new Linkage(value, error));
          return cells.get(cell);
        }
        
        Object get() {
          if (this.error != null)
            throw this.error; 
          return this.value;
        }
        
        /**
         * The arguments are lookup, name, MethodType and data, so arguments[2] is the type the
         * call site's target must match exactly.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
          try {
            Object made = bootstrap.invokeWithArguments(arguments);
            if (!CallSite.class.isInstance(made))
              throw new ClassCastException(); 
            CallSite callSite = CallSite.class.cast(made);
            if (!callSite.getTarget().type().equals(arguments[2]))
              throw new WrongMethodTypeException(); 
            return made;
          } catch (Error error) {
            throw error;
          } catch (Throwable throwable) {
            throw new BootstrapMethodError(throwable);
          } 
        }
        
        /**
         * Requires at least two bootstrap parameters with a Lookup first. The result is passed
         * through an identity handle of class arguments[2], which checks and converts it to that
         * type.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
          try {
            if (bootstrap.type().parameterCount() < 2 || bootstrap
              .type().parameterType(0) != MethodHandles.Lookup.class)
              throw new BootstrapMethodError(); 
            return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
          } catch (Error error) {
            throw error;
          } catch (Throwable throwable) {
            throw new BootstrapMethodError(throwable);
          } 
        }
        
        /**
         * A LinkageError cause is returned directly. Otherwise the exception kind picks
         * IllegalAccessError, NoSuchMethodError or NoSuchFieldError, falling back to
         * IncompatibleClassChangeError, and the original cause or exception is attached.
         */
        static LinkageError failure(ReflectiveOperationException roe) {
          if (roe.getCause() instanceof LinkageError)
            return (LinkageError)roe.getCause(); 
          LinkageError error = new IncompatibleClassChangeError(roe.getMessage());
          if (roe instanceof IllegalAccessException)
            error = new IllegalAccessError(roe.getMessage()); 
          if (roe instanceof NoSuchMethodException)
            error = new NoSuchMethodError(roe.getMessage()); 
          if (roe instanceof NoSuchFieldException)
            error = new NoSuchFieldError(roe.getMessage()); 
          error.initCause((roe.getCause() == null) ? roe : roe.getCause());
          return error;
        }
        
        /**
         * The unchecked cast to T lets a checked Throwable leave a method that declares none,
         * without wrapping. It never returns, so callers write throw only to satisfy the compiler.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
          throw (T)thrown;
        }
      }
    
}
