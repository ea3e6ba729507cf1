/*
 * Starts the program from main by running a fixed chain of calls, each made through a method
 * handle that is linked on first use and then cached. Every invoke helper owns one slot in
 * Linkage.cells. On its first call it runs a four-Object bootstrap, which decodes an owner class,
 * member name and descriptor from an encoded argument, looks the member up and wraps it in a
 * ConstantCallSite. Later calls reuse the cached site, and a cached linkage failure is rethrown on
 * every later call.
 */
package ru.branora.a.a;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import ru.branora.a.b_2;
import ru.branora.a.c_2;
import ru.branora.a.h;

public final class c extends h {
  
  public static void main(String[] args) {
    a(args);
  }

  public static void a(
    String... args) {
    // Each step feeds the next: the b_2 value yields the c_2 value, a name becomes a File, its
    // string feeds the inner Path, and that Path's text feeds the outer one, so these calls cannot
    // be reordered.
    b_2 config = invokeNewB2();
    c_2 settings = invokeToC2(config);
    String name = invokeStringFromKey(
      b$d.R(""));
    File f = invokeFile(new File(
      name));
    String fName = invokeStringFromFile(
      f);
    String inner = invokePathInner(fName, new String[]{b$d.R("")}).toString();
    String full = invokePathOuter(inner, new String[]{b$d.R(""), b$d.R("")}).toString();
    // Both setters act on the c_2 value from invokeToC2, and this one stores the outer Path text
    // built above.
    invokeSetFirst(settings, b$d.R(""), full);
      
    invokeSetSecond(settings, b$d.R(""), 
      b$d.R(""));
    a(config);
  }
  
  // Bootstrap for the call sites: decodes owner class, member name and descriptor from the encoded argument.
  static private Object Nm (Object obj,Object obj1,Object obj2,Object  obj3){
    // state is set to 2 before any work, so an exception caught below ends the loop through
    // continue and falls through to a BootstrapMethodError that carries no cause.
    char[] data;int state=0;
    while (state == 0){
    MethodHandle handle;
    try{state=2;
    int s0,s1,s2,s3=s0=s1=s2=0;
    int[] k = new int[4];
    try { data = (char[])obj1; } catch (Exception castError) { data = ((String)obj1).toCharArray(); }
    // The first eight chars of obj1 are packed low char first into four ints; for example chars
    // 0x0001 and 0x0002 at positions 0 and 1 give k[0] = 0x00020001.
    k[0] = (data[1] << 16) | data[0];k[1] = (data[3] << 16) | data[2];k[2] = (data[5] << 16) | data[4];k[3] = (data[7] << 16) | data[6];
    // If obj3 is a char[] it is decoded in place, so the caller's array changes; a String is
    // copied by toCharArray first.
    try { data = (char[])obj3; } catch (Exception castError) { data = ((String)obj3).toCharArray(); }
    int len = data.length;
    for (int i=0;i<len;i++){
    // A new keystream block is mixed at the start of every eight chars; s0 to s3 are never reset,
    // so each block depends on all earlier ones, and int overflow wraps.
    if (i%8==0){
    for (int round=0;round<=47;round++){
    s1+=s0 + ((s0 << 6) ^(s0 >> 8)) + (k[round&3]+round);
    s0+=s1 + ((s1 << 6) ^(s1 >> 8)) + (k[round&3]+round);
    s3+=s2 + ((s2 << 6) ^(s2 >> 8)) + (k[round&3]+round);
    s2+=s3 + ((s3 << 6) ^(s3 >> 8)) + (k[round&3]+round);
    }
    }
    // Even positions take the high 16 bits of s0 or s2, odd positions the low 16 bits of s1 or s3
    // through the char cast; XOR makes the same step encode and decode.
    switch (i&7){
    case 0: data[i] = (char)((data[i] ^ (s0 >> 16)));break;
    case 1: data[i] = (char)(data[i] ^ s1);break;
    case 2: data[i] = (char)((data[i] ^ (s2 >> 16)));break;
    case 3: data[i] = (char)(data[i] ^ s3);break;
    case 4: data[i] = (char)((data[i] ^ (s0 >> 16)));break;
    case 5: data[i] = (char)(data[i] ^ s1);break;
    case 6: data[i] = (char)((data[i] ^ (s2 >> 16)));break;
    case 7: data[i] = (char)(data[i] ^ s3);break;
    }
    }
      // Decoded layout: data[0] a kind tag, data[1] the owner name length n, the owner from index
      // 2, data[n+2] the member name length m, the name from n+3, the descriptor in the rest. With
      // n=3 and m=2 the owner is at 2..4, m at 5, the name at 6..7 and the descriptor starts at 8.
      Class<?> owner = Class.forName(new String(data, 2, data[1]));
    // One tag value selects findStatic; every other value selects findVirtual, whose handle takes
    // the receiver as its first parameter.
    switch(data[0]){
    case '\u00b8':
    handle=((MethodHandles.Lookup)obj).findStatic(owner,new String(data, data[1]+3, data[data[1]+2]),MethodType.fromMethodDescriptorString(new String(data, data[1]+data[data[1]+2]+3, data.length-(data[1]+data[data[1]+2]+3)),c.class.getClassLoader()));
    break;default:
    handle=((MethodHandles.Lookup)obj).findVirtual(owner,new String(data, data[1]+3, data[data[1]+2]),MethodType.fromMethodDescriptorString(new String(data, data[1]+data[data[1]+2]+3, data.length-(data[1]+data[data[1]+2]+3)),c.class.getClassLoader()));
    }
    // asType adapts the handle to the call-site type passed as obj2, for example casting Object
    // arguments; a mismatch it cannot adapt throws and ends linking.
    handle = handle.asType((MethodType)obj2);
    }catch(Exception e1){continue;}
    return new ConstantCallSite(handle);
    }
    throw new BootstrapMethodError();
  }
  private static c_2 invokeToC2(Object P1){ 
    // Racing threads may both bootstrap here, but keep retains only the first stored Linkage and
    // every caller uses that one.
    Linkage L = Linkage.cells.get(0);
    // The four arguments reach the bootstrap in the order of its parameters, with the requested
    // call-site type third; a LinkageError is cached so later calls fail the same way without
    // relinking.
    if (L == null) { try { L = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", c2Type(),""), null);} catch (LinkageError error) { L = Linkage.keep(0, null, error);} }
    // invokeExact needs the static types to match the site's type exactly, so the c_2 cast and
    // Object parameter must agree with c2Type.
    try{return (c_2) ((CallSite) L.get()).getTarget().invokeExact(P1);}catch (Throwable thrown){throw Linkage.pass(thrown);}}
  private static MethodHandle bootstrapHandle(){ 
    Linkage L = Linkage.cells.get(1);
    // Cell 1 caches the bootstrap handle shared by every site; reflective failures are turned into
    // the matching LinkageError by failure before being cached.
    if (L == null) { try {L = Linkage.keep(1, MethodHandles.lookup().findStatic(c.class, "", bootstrapType()), null);} catch (ReflectiveOperationException error) { L = Linkage.keep(1, null, Linkage.failure(error));} catch (LinkageError error) {L = Linkage.keep(1, null, error);}}
    return (MethodHandle) L.get();}
  private static MethodType bootstrapType(){ 
    Class<?>[] params = {Object.class,Object.class,Object.class,Object.class };
 return MethodType.methodType(Object.class, params);}
  private static MethodType c2Type(){ 
    Class<?>[] params = {Object.class};
    return MethodType.methodType(c_2.class, params);}
  private static b_2 invokeNewB2( ){ 
    Linkage L = Linkage.cells.get(2);
    if (L == null) { try { L = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", b2Type(),""), null);} catch (LinkageError error) { L = Linkage.keep(2, null, error);} }
    try{return (b_2) ((CallSite) L.get()).getTarget().invokeExact();}catch (Throwable thrown){throw Linkage.pass(thrown);}}
  private static MethodType b2Type(){ 
    Class<?>[] params = {};
 return MethodType.methodType(b_2.class, params);}
  private static String invokeStringFromKey( Object P1){ 
    Linkage L = Linkage.cells.get(3);
    if (L == null) { try { L = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(),""), null);} catch (LinkageError error) { L = Linkage.keep(3, null, error);} }
    try{return (String) ((CallSite) L.get()).getTarget().invokeExact(P1);}catch (Throwable thrown){throw Linkage.pass(thrown);}}
  private static MethodType stringType(){ 
    Class<?>[] params = {Object.class};
    return MethodType.methodType(String.class, params);}
  /**
   * The outer and inner Path helpers share pathType but use cells 4 and 5, so each is linked from
   * its own arguments and cached apart.
   */
  private static Path invokePathOuter( Object P1, String[] P2){ 
    Linkage L = Linkage.cells.get(4);
    if (L == null) { try { L = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(),""), null);} catch (LinkageError error) { L = Linkage.keep(4, null, error);} }
    try{return (Path) ((CallSite) L.get()).getTarget().invokeExact(P1,P2);}catch (Throwable thrown){throw Linkage.pass(thrown);}}
  private static MethodType pathType(){ 
    Class<?>[] params = {Object.class,String[].class};
 return MethodType.methodType(Path.class, params);}
  private static Path invokePathInner( Object P1, String[] P2){ 
    Linkage L = Linkage.cells.get(5);
    if (L == null) { try { L = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(),""), null);} catch (LinkageError error) { L = Linkage.keep(5, null, error);} }
    try{return (Path) ((CallSite) L.get()).getTarget().invokeExact(P1,P2);}catch (Throwable thrown){throw Linkage.pass(thrown);}}
  private static String invokeStringFromFile( Object P1){ 
    Linkage L = Linkage.cells.get(6);
    if (L == null) { try { L = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(),""), null);} catch (LinkageError error) { L = Linkage.keep(6, null, error);} }
    try{return (String) ((CallSite) L.get()).getTarget().invokeExact(P1);}catch (Throwable thrown){throw Linkage.pass(thrown);}}
  private static File invokeFile( Object P1){ 
    Linkage L = Linkage.cells.get(7);
    if (L == null) { try { L = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fileType(),""), null);} catch (LinkageError error) { L = Linkage.keep(7, null, error);} }
    try{return (File) ((CallSite) L.get()).getTarget().invokeExact(P1);}catch (Throwable thrown){throw Linkage.pass(thrown);}}
  private static MethodType fileType(){ 
    Class<?>[] params = {Object.class};
    return MethodType.methodType(File.class, params);}
  private static void invokeSetFirst( Object P1, Object P2, Object P3){ 
    Linkage L = Linkage.cells.get(8);
    if (L == null) { try { L = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(),""), null);} catch (LinkageError error) { L = Linkage.keep(8, null, error);} }
    try{ ((CallSite) L.get()).getTarget().invokeExact(P1,P2,P3);}catch (Throwable thrown){ throw Linkage.pass(thrown);}}
  private static MethodType voidType(){ 
    Class<?>[] params = {Object.class,Object.class,Object.class};
 return MethodType.methodType(void.class, params);}
  private static void invokeSetSecond( Object P1, Object P2, Object P3){ 
    Linkage L = Linkage.cells.get(9);
    if (L == null) { try { L = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(),""), null);} catch (LinkageError error) { L = Linkage.keep(9, null, error);} }
    try{ ((CallSite) L.get()).getTarget().invokeExact(P1,P2,P3);}catch (Throwable thrown){ throw Linkage.pass(thrown);}}
  // Caches each linked call site (or its linkage failure) per cell.
  private static final class Linkage {
    /**
     * Ten slots, indices 0 to 9, one per helper in this class.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(10);
    final Object value; final LinkageError error;
    Linkage(Object value, LinkageError error) { this.value = value; this.error = error;}
    /**
     * compareAndSet stores only into an empty slot, and the read after it returns whichever
     * Linkage won, so a thread that lost the race drops its own result.
     */
    static Linkage keep(int key, Object value, LinkageError err) { cells.compareAndSet(key, null, new Linkage(value, err)); return cells.get(key);}
    /**
     * A cached failure is rethrown as the same error object on each call.
     */
    Object get() { if (error != null) { throw error;} return value;}
    /**
     * The bootstrap result must be a CallSite whose target type equals arg[2], the requested type;
     * Errors pass through unchanged and any other throwable is wrapped in BootstrapMethodError.
     */
    static Object site(MethodHandle f, Object ...arg) { try { Object o = f.invokeWithArguments(arg);
          if (!(o instanceof CallSite)) { throw new ClassCastException();}
          if (!((CallSite) o).getTarget().type().equals(arg[2])) { throw new WrongMethodTypeException();}
          return o;} catch (Error e) { throw e;} catch (Throwable t) { throw new BootstrapMethodError(t);} }
    static Object constant(MethodHandle f, Object ...arg) { try { if ((f.type().parameterCount() < 2) || (f.type().parameterType(0) != MethodHandles.Lookup.class)) { throw new BootstrapMethodError();} return MethodHandles.identity((Class<?>) arg[2]).invoke(f.invokeWithArguments(arg));}
                    catch (Error e) { throw e;} catch (Throwable t) { throw new BootstrapMethodError(t);} }
    /**
     * A LinkageError cause is returned as is; otherwise the checks run in order, the last match
     * decides, and anything unmatched becomes IncompatibleClassChangeError.
     */
    static LinkageError failure(ReflectiveOperationException e) { if (e.getCause() instanceof LinkageError) { return (LinkageError) e.getCause();}
        LinkageError err = new IncompatibleClassChangeError(e.getMessage());
        if (e instanceof IllegalAccessException) { err = new IllegalAccessError(e.getMessage());}
        if (e instanceof NoSuchMethodException) { err = new NoSuchMethodError(e.getMessage());}
        if (e instanceof NoSuchFieldException) { err = new NoSuchFieldError(e.getMessage());}
        err.initCause(e.getCause() == null ? e : e.getCause());
        // pass throws the given throwable unchanged, checked or not, because the cast to T is
        // erased; its RuntimeException return type only lets callers write throw.
        return err; } @SuppressWarnings("unchecked") static <T extends Throwable> RuntimeException pass(Throwable e) throws T { throw (T) e; }
  }
}
