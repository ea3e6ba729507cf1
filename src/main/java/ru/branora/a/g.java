/*
 * Writes four text files built from a settings holder and logs a summary line, sending nearly
 * every library call through a dynamically linked call site. The public a(b_2) calls the
 * three-argument a once per file. That method makes the directory, creates the file when needed,
 * builds the file's text with the two-argument a, and writes it through a BufferedWriter. Each
 * private wrapper fetches a CallSite from callSite by a fixed slot number and invokes its target
 * with an exact type. Slots live in the shared Linkage.cells array, where the first link result or
 * failure for a slot is kept for every later call. Hs is the bootstrap that turns an encoded
 * descriptor into a static or virtual method handle.
 */
package ru.branora.a;

import java.io.BufferedWriter;
import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class g
{
  private static final Logger log = LoggerFactory.getLogger(g.class);

  /**
   * Writes four files and logs an info message.
   */
  public static void a(b_2 x)
  {
    // Each call passes a section value d, which only shapes the file's text, and a file name
    // inside the shared directory.
    a(x, i$d.F(""), i$d.F(""));
    a(x, i$d.F(""), i$d.F(""));
    a(x, i$d.F(""), i$d.F(""));
    a(x, i$d.F(""), i$d.F(""));
    // Both log arguments come from separate settings lookups on x (slots 2 and 4), each fed to its
    // own formatting site (slots 0 and 3).
    log.info(i$d.F(""), formatHeader(settingsOf(x), i$d.F("")), formatFooter(settingsOf2(x), i$d.F("")));
  }

  /**
   * Prepares the directory and file, then writes the text built for d; the directory comes from x
   * alone, so all four files land in the same place.
   */
  private static void a(b_2 x, String d, String name)
  {
    String dir = joinPath(settingsOf3(x), d$f.H(""));
    // The directory is made before the file check so that file creation has a parent; the empty
    // arrays pass no extra path parts and no file attributes.
    createDirectories(pathFromParts(dir, new String[0]), new FileAttribute[0]);
    File file = new File(dir, name);
    // createFile runs only when the check on the file's path returns false.
    if (!checkExists(toPath(file)))
      createFile(asPath(file), new FileAttribute[0]);
    // The text is built before the writer is opened, so a failure while building leaves this call
    // without an open writer to clean up.
    String text = a(x, d);
    BufferedWriter w = newWriter(openPath(file), StandardCharsets.UTF_8, new OpenOption[0]);
    // primary holds the failure from the write so that a failure while closing can be attached to
    // it rather than replace it.
    Throwable primary = null;
    try
    {
      try
      {
        writeText(w, text);
      } catch (Throwable t)
      {
        primary = t;
        throw t;
      }
    } catch (Throwable t)
    {
      // On failure the writer is closed here; a close error is added to primary as suppressed, and
      // the original t is rethrown.
      if (w != null)
      {
        if (primary != null)
        {
          try
          {
            closeWriter(w);
          }
          catch (Throwable t2)
          {
            addSuppressed(primary, t2);
          }
        }
        else
        {
          closeStream(w);
        }
      }
      throw t;
    }
    // On the normal path the writer is finished through its own slot (19), separate from the close
    // sites used on failure.
    if (w != null)
    {
      finishWriter(w);
    }
  }

  /**
   * Builds one file's text on a single builder: a value looked up from the settings, a fixed
   * piece, then d followed by another looked-up value, and for one particular d a line per kept
   * map key.
   */
  private static String a(b_2 x, String d)
  {
    c_2 c = settingsOf4(x);
    StringBuilder sb = new StringBuilder();
    appendTo(sb, lookupText(c, d$f.H("")));
    appendText(sb, d$f.H(""));
    // appendValue returns the builder, which appendLine then extends, so d is appended before the
    // looked-up value.
    appendLine(appendValue(sb, d), lookupValue(c, d$f.H("")));
    // The map entries are appended only when this test on d returns true; for any other d the text
    // ends after the first lines.
    if (equalsText(d, d$f.H("")))
    {
      // The keys are read from c.c, the holder's LinkedHashMap, and each one is tested before
      // anything is appended for it.
      Iterator iterator = keysOf(c.c).iterator();
      while (iterator.hasNext())
      {
        String var = (String) iterator.next();
        // A key is written only if all three tests return false; its entry is chained on the same
        // builder as a name part, the key, another part, then the value looked up for that key.
        if (!isSkipped(var, d$f.H("")) && !isPrefixed(var, d$f.H("")) && !isSuffixed(var, d$f.H("")))
          appendEntry(appendPart(appendItem(appendName(sb, d$f.H("")), var), d$f.H("")), lookupEntry(c, var));
      }
    }
    return buildString(sb);
  }

  /**
   * Resolves an encoded call-site descriptor to a constant call site.
   */
  private static Object Hs(Object lookup, Object name, Object type, Object info)
  {
    // The loop body runs at most once: success returns, and any Exception sets state to 2, which
    // ends the loop and reaches the BootstrapMethodError below.
    for (int state = 0; state == 0; )
    {
      try
      {
        int h0 = 0;
        int h1 = 0;
        int h2 = 0;
        int h3 = 0;
        // The first 8 chars of name form four 32-bit key words, two chars each, with the
        // higher-indexed char in the top 16 bits; for chars 0x61 and 0x62 at indices 0 and 1,
        // key[0] = 0x62 << 16 | 0x61 = 0x00620061. A shorter name throws and ends in
        // BootstrapMethodError.
        int[] key = new int[4];
        char[] keyChars;
        // name may arrive as char[] or as String; a failed cast falls back to toCharArray.
        try
        {
          keyChars = (char[]) name;
        } catch (Exception notChars)
        {
          keyChars = ((String) name).toCharArray();
        }
        key[0] = keyChars[1] << 16 | keyChars[0];
        key[1] = keyChars[3] << 16 | keyChars[2];
        key[2] = keyChars[5] << 16 | keyChars[4];
        key[3] = keyChars[7] << 16 | keyChars[6];
        char[] data;
        try
        {
          // A char[] info is decoded in place, so the caller's array changes; a String is copied
          // by toCharArray first.
          data = (char[]) info;
        } catch (Exception notChars)
        {
          data = ((String) info).toCharArray();
        }
        // At the start of every 8-char block the four running words h0 to h3 are stirred by 48
        // rounds that mix in the key words in turn; the chars inside a block reuse those words.
        for (int i = 0, length = data.length; i < length; i++)
        {
          if (i % 8 == 0)
          {
            for (int round = 0; round <= 47; round++)
            {
              // The int sums wrap at 32 bits and >> keeps the sign, so changing to long or to >>>
              // would alter every decoded char.
              h1 += h0 + (h0 << 6 ^ h0 >> 8) + (key[round % 4] + round);
              h0 += h1 + (h1 << 6 ^ h1 >> 8) + (key[round % 4] + round);
              h3 += h2 + (h2 << 6 ^ h2 >> 8) + (key[round % 4] + round);
              h2 += h3 + (h3 << 6 ^ h3 >> 8) + (key[round % 4] + round);
            }
          }
          // Positions 0 to 3 and 4 to 7 follow the same pattern: h0 and h2 give their upper 16
          // bits, h1 and h3 their lower 16, since the compound XOR narrows the result back to a
          // char.
          switch (i % 8)
          {
            case 0:
            {
              data[i] ^= h0 >> 16;
              break;
            }
            case 1:
            {
              data[i] ^= h1;
              break;
            }
            case 2:
            {
              data[i] ^= h2 >> 16;
              break;
            }
            case 3:
            {
              data[i] ^= h3;
              break;
            }
            case 4:
            {
              data[i] ^= h0 >> 16;
              break;
            }
            case 5:
            {
              data[i] ^= h1;
              break;
            }
            case 6:
            {
              data[i] ^= h2 >> 16;
              break;
            }
            case 7:
            {
              data[i] ^= h3;
              break;
            }
          }
        }
        // Decoded layout: char 0 picks the lookup kind, char 1 is the owner class-name length n,
        // chars 2 to n+1 hold that name, char n+2 is the method-name length m, and the rest from
        // n+m+3 is a method descriptor. With n = 5 and m = 3, the name spans 8 to 10 and the
        // descriptor starts at 11.
        Class<?> owner = Class.forName(new String(data, 2, data[1]));
        int nameStart = data[1] + 3;
        int nameLength = data[data[1] + 2];
        int descriptorStart = data[1] + data[data[1] + 2] + 3;
        // One tested char value selects findStatic, and every other value selects findVirtual; the
        // descriptor's types resolve against g's class loader.
        MethodHandle handle = switch (data[0])
        {
          case '\u00b8' -> ((MethodHandles.Lookup) lookup).findStatic(owner, new String(data, nameStart, nameLength), MethodType.fromMethodDescriptorString(new String(data, descriptorStart, data.length - descriptorStart), g.class.getClassLoader()));
          default -> ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(data, nameStart, nameLength), MethodType.fromMethodDescriptorString(new String(data, descriptorStart, data.length - descriptorStart), g.class.getClassLoader()));
        };
        // asType adapts the handle to the type the site asked for, so the real method's type must
        // convert to each wrapper's exact type; the ConstantCallSite never changes its target
        // afterwards.
        return new ConstantCallSite(handle.asType((MethodType) type));
      } catch (Exception failure)
      {
        state = 2;
      }
    }
    throw new BootstrapMethodError();
  }

  /**
   * Slot 1 holds the bootstrap handle, looked up as a static method of g with Hs's four-Object
   * signature. Reflective failures are converted to LinkageErrors and stored, so every later call
   * rethrows the same error.
   */
  private static MethodHandle bootstrapHandle()
  {
    Linkage linked = Linkage.cells.get(1);
    if (linked == null)
    {
      try
      {
        linked = Linkage.keep(1, MethodHandles.lookup().findStatic(g.class, "", MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class)), null);
      } catch (ReflectiveOperationException e)
      {
        linked = Linkage.keep(1, null, Linkage.failure(e));
      } catch (LinkageError e)
      {
        linked = Linkage.keep(1, null, e);
      }
    }
    return (MethodHandle) linked.get();
  }

  /**
   * Returns the site kept in the given slot and links it on first use. site turns non-Error
   * failures into BootstrapMethodError, which is a LinkageError, so those are stored here as well.
   * If two threads link at once, keep lets the first stored result win and both use it.
   */
  private static CallSite callSite(int cell, MethodType type)
  {
    Linkage linked = Linkage.cells.get(cell);
    if (linked == null)
    {
      try
      {
        linked = Linkage.keep(cell, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type, ""), null);
      } catch (LinkageError e)
      {
        linked = Linkage.keep(cell, null, e);
      }
    }
    return (CallSite) linked.get();
  }

  /**
   * All wrappers follow this shape: a fixed slot and an exact MethodType. invokeExact requires the
   * call's static types to match that type exactly, hence the casts on the result, and pass
   * rethrows any Throwable unchanged.
   */
  private static String formatHeader(Object x, Object y)
  {
    CallSite site = callSite(0, MethodType.methodType(String.class, Object.class, Object.class));
    try
    {
      return (String) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static c_2 settingsOf(Object x)
  {
    // Slots 2, 4, 8 and 20 all resolve a c_2 from an Object, but each has its own slot, so each
    // links and stores its result separately.
    CallSite site = callSite(2, MethodType.methodType(c_2.class, Object.class));
    try
    {
      return (c_2) site.getTarget().invokeExact(x);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static String formatFooter(Object x, Object y)
  {
    CallSite site = callSite(3, MethodType.methodType(String.class, Object.class, Object.class));
    try
    {
      return (String) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static c_2 settingsOf2(Object x)
  {
    CallSite site = callSite(4, MethodType.methodType(c_2.class, Object.class));
    try
    {
      return (c_2) site.getTarget().invokeExact(x);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static Path createDirectories(Object a, FileAttribute[] b)
  {
    CallSite site = callSite(5, MethodType.methodType(Path.class, Object.class, FileAttribute[].class));
    try
    {
      return (Path) site.getTarget().invokeExact(a, b);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static Path pathFromParts(Object a, String[] b)
  {
    CallSite site = callSite(6, MethodType.methodType(Path.class, Object.class, String[].class));
    try
    {
      return (Path) site.getTarget().invokeExact(a, b);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static String joinPath(Object x, Object y)
  {
    CallSite site = callSite(7, MethodType.methodType(String.class, Object.class, Object.class));
    try
    {
      return (String) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static c_2 settingsOf3(Object x)
  {
    CallSite site = callSite(8, MethodType.methodType(c_2.class, Object.class));
    try
    {
      return (c_2) site.getTarget().invokeExact(x);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static boolean checkExists(Object x)
  {
    CallSite site = callSite(9, MethodType.methodType(boolean.class, Object.class));
    try
    {
      return (boolean) site.getTarget().invokeExact(x);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static Path toPath(Object x)
  {
    CallSite site = callSite(10, MethodType.methodType(Path.class, Object.class));
    try
    {
      return (Path) site.getTarget().invokeExact(x);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static Path createFile(Object a, FileAttribute[] b)
  {
    CallSite site = callSite(11, MethodType.methodType(Path.class, Object.class, FileAttribute[].class));
    try
    {
      return (Path) site.getTarget().invokeExact(a, b);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static Path asPath(Object x)
  {
    CallSite site = callSite(12, MethodType.methodType(Path.class, Object.class));
    try
    {
      return (Path) site.getTarget().invokeExact(x);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  /**
   * The charset and path arrive as Object so that the call matches the site's exact type of two
   * Objects and an OpenOption array.
   */
  private static BufferedWriter newWriter(Object path, Object charset, OpenOption[] options)
  {
    CallSite site = callSite(13, MethodType.methodType(BufferedWriter.class, Object.class, Object.class, OpenOption[].class));
    try
    {
      return (BufferedWriter) site.getTarget().invokeExact(path, charset, options);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static Path openPath(Object x)
  {
    CallSite site = callSite(14, MethodType.methodType(Path.class, Object.class));
    try
    {
      return (Path) site.getTarget().invokeExact(x);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static void writeText(Object x, Object y)
  {
    CallSite site = callSite(15, MethodType.methodType(void.class, Object.class, Object.class));
    try
    {
      site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static void closeWriter(Object x)
  {
    CallSite site = callSite(16, MethodType.methodType(void.class, Object.class));
    try
    {
      site.getTarget().invokeExact(x);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static void addSuppressed(Object a, Object b)
  {
    CallSite site = callSite(17, MethodType.methodType(void.class, Object.class, Object.class));
    try
    {
      site.getTarget().invokeExact(a, b);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static void closeStream(Object x)
  {
    CallSite site = callSite(18, MethodType.methodType(void.class, Object.class));
    try
    {
      site.getTarget().invokeExact(x);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static void finishWriter(Object x)
  {
    CallSite site = callSite(19, MethodType.methodType(void.class, Object.class));
    try
    {
      site.getTarget().invokeExact(x);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static c_2 settingsOf4(Object x)
  {
    CallSite site = callSite(20, MethodType.methodType(c_2.class, Object.class));
    try
    {
      return (c_2) site.getTarget().invokeExact(x);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static StringBuilder appendTo(Object x, Object y)
  {
    CallSite site = callSite(21, MethodType.methodType(StringBuilder.class, Object.class, Object.class));
    try
    {
      return (StringBuilder) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static String lookupText(Object x, Object y)
  {
    CallSite site = callSite(22, MethodType.methodType(String.class, Object.class, Object.class));
    try
    {
      return (String) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static StringBuilder appendText(Object x, Object y)
  {
    CallSite site = callSite(23, MethodType.methodType(StringBuilder.class, Object.class, Object.class));
    try
    {
      return (StringBuilder) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static StringBuilder appendLine(Object x, Object y)
  {
    CallSite site = callSite(24, MethodType.methodType(StringBuilder.class, Object.class, Object.class));
    try
    {
      return (StringBuilder) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static StringBuilder appendValue(Object x, Object y)
  {
    CallSite site = callSite(25, MethodType.methodType(StringBuilder.class, Object.class, Object.class));
    try
    {
      return (StringBuilder) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static String lookupValue(Object x, Object y)
  {
    CallSite site = callSite(26, MethodType.methodType(String.class, Object.class, Object.class));
    try
    {
      return (String) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static boolean equalsText(Object x, Object y)
  {
    CallSite site = callSite(27, MethodType.methodType(boolean.class, Object.class, Object.class));
    try
    {
      return (boolean) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  /**
   * The raw Set return leaves the key elements untyped, so the loop in the two-argument a casts
   * each one to String.
   */
  private static Set keysOf(Object x)
  {
    CallSite site = callSite(28, MethodType.methodType(Set.class, Object.class));
    try
    {
      return (Set) site.getTarget().invokeExact(x);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static boolean isSkipped(Object x, Object y)
  {
    CallSite site = callSite(29, MethodType.methodType(boolean.class, Object.class, Object.class));
    try
    {
      return (boolean) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static boolean isPrefixed(Object x, Object y)
  {
    CallSite site = callSite(30, MethodType.methodType(boolean.class, Object.class, Object.class));
    try
    {
      return (boolean) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static boolean isSuffixed(Object x, Object y)
  {
    CallSite site = callSite(31, MethodType.methodType(boolean.class, Object.class, Object.class));
    try
    {
      return (boolean) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static StringBuilder appendEntry(Object x, Object y)
  {
    CallSite site = callSite(32, MethodType.methodType(StringBuilder.class, Object.class, Object.class));
    try
    {
      return (StringBuilder) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static StringBuilder appendPart(Object x, Object y)
  {
    CallSite site = callSite(33, MethodType.methodType(StringBuilder.class, Object.class, Object.class));
    try
    {
      return (StringBuilder) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static StringBuilder appendItem(Object x, Object y)
  {
    CallSite site = callSite(34, MethodType.methodType(StringBuilder.class, Object.class, Object.class));
    try
    {
      return (StringBuilder) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static StringBuilder appendName(Object x, Object y)
  {
    CallSite site = callSite(35, MethodType.methodType(StringBuilder.class, Object.class, Object.class));
    try
    {
      return (StringBuilder) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static String lookupEntry(Object x, Object y)
  {
    CallSite site = callSite(36, MethodType.methodType(String.class, Object.class, Object.class));
    try
    {
      return (String) site.getTarget().invokeExact(x, y);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  private static String buildString(Object x)
  {
    CallSite site = callSite(37, MethodType.methodType(String.class, Object.class));
    try
    {
      return (String) site.getTarget().invokeExact(x);
    } catch (Throwable e)
    {
      throw Linkage.pass(e);
    }
  }

  /**
   * Outcome of one link attempt, either a value or a LinkageError, shared per slot through cells.
   */
  private static final class Linkage
  {
    /**
     * 3 * 12 + 2 = 38 entries cover indices 0 to 37: slot 1 for the bootstrap and 0 and 2 to 37
     * for the wrappers.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(3 * 12 + 2);
    final Object value;
    final LinkageError error;

    Linkage(Object value, LinkageError error)
    {
      this.value = value;
      this.error = error;
    }

    /**
     * compareAndSet from null lets only the first stored result stick; the re-read returns that
     * winner, which may belong to another thread.
     */
    static Linkage keep(int slot, Object value, LinkageError error)
    {
      cells.compareAndSet(slot, null, new Linkage(value, error));
      return cells.get(slot);
    }

    /**
     * Rethrows the stored error object itself, so repeated calls on a failed slot throw the
     * identical instance.
     */
    Object get()
    {
      if (error != null) throw error;
      return value;
    }

    /**
     * Invokes the bootstrap with lookup, name, type and info, and requires a CallSite whose target
     * type equals args[2], the requested type. Errors pass through, and any other throwable
     * becomes a BootstrapMethodError.
     */
    static Object site(MethodHandle bootstrap, Object... args)
    {
      try
      {
        var value = bootstrap.invokeWithArguments(args);
        if (!(value instanceof CallSite)) throw new ClassCastException();
        if (!((CallSite) value).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
        return value;
      } catch (Error e)
      {
        throw e;
      } catch (Throwable e)
      {
        throw new BootstrapMethodError(e);
      }
    }

    /**
     * Requires a bootstrap with at least two parameters and Lookup first, then converts its result
     * to the class given in args[2] through an identity handle.
     */
    static Object constant(MethodHandle bootstrap, Object... args)
    {
      try
      {
        if (bootstrap.type().parameterCount() < 0x2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
          throw new BootstrapMethodError();
        return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
      } catch (Error e)
      {
        throw e;
      } catch (Throwable e)
      {
        throw new BootstrapMethodError(e);
      }
    }

    /**
     * Maps a reflective exception to a LinkageError subtype, checked in order so the last matching
     * test wins, and a cause that is already a LinkageError is returned as is. For a
     * NoSuchMethodException with no cause, the result is a NoSuchMethodError whose cause is that
     * exception.
     */
    static LinkageError failure(ReflectiveOperationException x)
    {
      if (x.getCause() instanceof LinkageError) return (LinkageError) x.getCause();
      LinkageError e = new IncompatibleClassChangeError(x.getMessage());
      if (x instanceof IllegalAccessException) e = new IllegalAccessError(x.getMessage());
      if (x instanceof NoSuchMethodException) e = new NoSuchMethodError(x.getMessage());
      if (x instanceof NoSuchFieldException) e = new NoSuchFieldError(x.getMessage());
      e.initCause((x.getCause() != null) ? x.getCause() : x);
      return e;
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, leaves unchanged; the
     * RuntimeException return type only lets callers write throw.
     */
    static <T extends Throwable> RuntimeException pass(Throwable error) throws T
    {
      throw (T) error;
    }
  }
}
