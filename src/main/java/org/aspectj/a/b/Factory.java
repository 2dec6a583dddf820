/*
 * Turns string descriptions into reflective objects for one source file and its lexical class:
 * type names become Class objects through the primitive table or that class's loader, and
 * signature strings are split and resolved into a MethodSignatureImpl. Instances keep a running
 * count so each static part made gets its own id. The static makeJP overloads pass a static part,
 * the this and target objects and an argument array on to JoinPointImpl.
 */
package org.aspectj.a.b;

import java.util.Hashtable;
import java.util.StringTokenizer;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class Factory {

    // primitive type names mapped to their classes
    static Hashtable prims = new Hashtable();
    // Filled on the first name that fails to resolve, then reused for each later one.
    static Class classNotFoundExceptionClass;
    static {
        prims.put("void", Void.TYPE);
        prims.put("boolean", Boolean.TYPE);
        prims.put("byte", Byte.TYPE);
        prims.put("char", Character.TYPE);
        prims.put("short", Short.TYPE);
        prims.put("int", Integer.TYPE);
        prims.put("long", Long.TYPE);
        prims.put("float", Float.TYPE);
        prims.put("double", Double.TYPE);
    }

    Class lexicalClass;
    String filename;
    int count;
    ClassLoader lookupClassLoader;

    public Factory(String filename, Class lexicalClass) {
        super();
        this.filename = filename;
        this.lexicalClass = lexicalClass;
        this.count = 0;
        // Is null for classes of the bootstrap loader; makeClass then falls back to
        // Class.forName(name).
        this.lookupClassLoader = lexicalClass.getClassLoader();
    }


    /**
     * Returns the Class object for the given class name.
     * @throws NoClassDefFoundError if the class cannot be found
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) {
            // Turns the checked exception into an Error, so callers need not declare it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class makeClass(String className, ClassLoader loader) {
        // "*" resolves to no class
        if(className.equals("*")) return null;
        // Primitives come first because Class.forName("int") would throw rather than return
        // int.class.
        Class cls = (Class)prims.get(className);
        if (cls == null) {
            try {
                if(loader == null) {
                    cls = Class.forName(className);
                } else {
                    // False means the class is not initialized, so resolving a signature runs no
                    // static initializer.
                    cls = Class.forName(className, false, loader);
                }
            }
            catch(ClassNotFoundException ex) {
                // unknown types stand as ClassNotFoundException
                if (classNotFoundExceptionClass == null) {
                    cls = classForName("java.lang.ClassNotFoundException");
                    classNotFoundExceptionClass = cls;
                } else {
                    cls = classNotFoundExceptionClass;
                }
            }
        }
        return cls;
    }

    // One empty array, shared by every join point made without arguments.
    private static Object[] NO_ARGS = new Object[0];

    public static org.aspectj.lang.a makeJP(org.aspectj.lang.b staticPart, Object thisObj, Object targetObj) {
        return new JoinPointImpl(staticPart, thisObj, targetObj, NO_ARGS);
    }

    public static org.aspectj.lang.a makeJP(org.aspectj.lang.b staticPart, Object thisObj, Object targetObj, Object arg)
    {
        return new JoinPointImpl(staticPart, thisObj, targetObj, new Object[] { arg });
    }

    public static org.aspectj.lang.a makeJP(org.aspectj.lang.b staticPart, Object thisObj, Object targetObj, Object[] args)
    {
        return new JoinPointImpl(staticPart, thisObj, targetObj, args);
    }

    public org.aspectj.lang.b makeSJP(String kind, org.aspectj.lang.d signature, int line) {
        // Each static part gets the next id from count, starting at 0 for this instance. The column
        // is passed as -1.
        return new JoinPointImpl.StaticPartImpl(count++, kind, signature, makeSourceLoc(line, -1));
    }

    // parses colon-separated type and name lists; modifiers are given in hex
    public org.aspectj.lang.reflect.c makeMethodSig(String modifiers, String name,
                                        String declaringType, String parameterTypes, String parameterNames,
                                        String exceptionTypes, String returnType)
    {
        // For example "9" parses to 9, which is the public (0x1) and static (0x8) modifier bits.
        int mod = Integer.parseInt(modifiers, 16);
        Class decType = makeClass(declaringType, lookupClassLoader);

        StringTokenizer s = new StringTokenizer(parameterTypes, ":");
        // For example "int:java.lang.String" gives two tokens, so [int.class, String.class]; an
        // empty string gives zero tokens and an empty array, and "a::b" gives two tokens because
        // empty ones are skipped.
        int nump = s.countTokens();
        Class[] paramTypes = new Class[nump];
        for (int i=0; i < nump; i++) {
            String tok = s.nextToken();
            paramTypes[i] = makeClass(tok, lookupClassLoader);
        }
        s = new StringTokenizer(parameterNames, ":");
        nump = s.countTokens();
        String[] paramNames = new String[nump];
        for (int i=0; i < nump; i++) {
            paramNames[i] = s.nextToken();
        }

        s = new StringTokenizer(exceptionTypes, ":");
        int numt = s.countTokens();
        Class[] exceptTypes = new Class[numt];
        for (int i=0; i < numt; i++) {
            String tok = s.nextToken();
            exceptTypes[i] = makeClass(tok, lookupClassLoader);
        }
        // Resolved like the other types, so "void" maps to Void.TYPE.
        Class retType = makeClass(returnType, lookupClassLoader);
        return new MethodSignatureImpl(mod, name, decType, paramTypes, paramNames, exceptTypes, retType);
    }

    public org.aspectj.lang.reflect.d makeSourceLoc(int line, int column) {
        // The column is not passed on; only the lexical class, the file name and the line are.
        return new SourceLocationImpl(lexicalClass, filename, line);
    }

}
