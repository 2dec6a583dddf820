package org.aspectj.a.b;

abstract class a extends e implements org.aspectj.lang.reflect.a {
    Class[] a;
    String[] b;
    Class[] c;

    a(int modifiers, String name, Class declaringType,
      Class[] parameterTypes, String[] parameterNames, Class[] exceptionTypes) {
        super(modifiers, name, declaringType);
        this.a = parameterTypes;
        this.b = parameterNames;
        this.c = exceptionTypes;
    }

    // parameter types, resolved lazily when not given
    public Class[] a() {
        if (a == null) {
            a = d(3);
        }
        return a;
    }

    // exception types, resolved lazily when not given
    public Class[] b() {
        if (c == null) {
            c = d(5);
        }
        return c;
    }
}
