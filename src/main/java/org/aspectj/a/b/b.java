package org.aspectj.a.b;

import java.util.Hashtable;
import java.util.StringTokenizer;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class b {

    // primitive type names mapped to their classes
    static Hashtable e = new Hashtable();
    static Class f;
    static {
        e.put("void", Void.TYPE);
        e.put("boolean", Boolean.TYPE);
        e.put("byte", Byte.TYPE);
        e.put("char", Character.TYPE);
        e.put("short", Short.TYPE);
        e.put("int", Integer.TYPE);
        e.put("long", Long.TYPE);
        e.put("float", Float.TYPE);
        e.put("double", Double.TYPE);
    }

    Class a;
    String c;
    int d;
    ClassLoader b;

    public b(String name, Class declaringType) {
        super();
        this.c = name;
        this.a = declaringType;
        this.d = 0;
        this.b = declaringType.getClassLoader();
    }


    /**
     * Returns the Class object for the given class name.
     * @throws NoClassDefFoundError if the class cannot be found
     */
    static Class a(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Primitive names come from the table. A null loader falls back to Class.forName's default
    // loader, and the given loader does not initialise the class.
    static Class a(String className, ClassLoader loader) {
        // "*" resolves to no class
        if(className.equals("*")) return null;
        Class cls = (Class)e.get(className);
        if (cls == null) {
            try {
                if(loader == null) {
                    cls = Class.forName(className);
                } else {
                    cls = Class.forName(className, false, loader);
                }
            }
            catch(ClassNotFoundException ex) {
                // unknown types stand as ClassNotFoundException
                if (f == null) {
                    cls = a("java.lang.ClassNotFoundException");
                    f = cls;
                } else {
                    cls = f;
                }
            }
        }
        return cls;
    }

    // Shared empty array for join points without arguments.
    private static Object[] g = new Object[0];

    public static org.aspectj.lang.a a(org.aspectj.lang.b staticPart, Object thisObj, Object targetObj) {
        return new c(staticPart, thisObj, targetObj, g);
    }

    public static org.aspectj.lang.a a(org.aspectj.lang.b staticPart, Object thisObj, Object targetObj, Object arg)
    {
        return new c(staticPart, thisObj, targetObj, new Object[] { arg });
    }

    public static org.aspectj.lang.a a(org.aspectj.lang.b staticPart, Object thisObj, Object targetObj, Object[] args)
    {
        return new c(staticPart, thisObj, targetObj, args);
    }

    public org.aspectj.lang.b a(String kind, org.aspectj.lang.d signature, int sourceLocation) {
        // Each static part gets the next id from d, starting at 0 for this instance. The column is
        // passed as -1.
        return new d(d++, kind, signature, a(sourceLocation, -1));
    }

    // parses colon-separated type and name lists; modifiers are given in hex
    public org.aspectj.lang.reflect.c a(String modifiers, String name,
                                        String declaringType, String parameterTypes, String parameterNames,
                                        String exceptionTypes, String returnType)
    {
        int mod = Integer.parseInt(modifiers, 16);
        Class decType = a(declaringType, b);

        StringTokenizer s = new StringTokenizer(parameterTypes, ":");
        int nump = s.countTokens();
        Class[] paramTypes = new Class[nump];
        for (int i=0; i < nump; i++) {
            String tok = s.nextToken();
            paramTypes[i] = a(tok, b);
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
            exceptTypes[i] = a(tok, b);
        }
        Class retType = a(returnType, b);
        return new f(mod, name, decType, paramTypes, paramNames, exceptTypes, retType);
    }

    // The column is ignored; only the declaring type, name and line are kept.
    public org.aspectj.lang.reflect.d a(int line, int column) {
        return new j(a, c, line);
    }

}
