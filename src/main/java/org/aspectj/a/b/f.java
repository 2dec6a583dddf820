package org.aspectj.a.b;

class f extends a implements org.aspectj.lang.reflect.c {
    Class d;

    f(int modifiers, String name, Class declaringType,
      Class[] parameterTypes,
      String[] parameterNames,
      Class[] exceptionTypes, Class returnType) {
        super(modifiers, name, declaringType, parameterTypes, parameterNames, exceptionTypes);
        this.d = returnType;
    }

    @Override
    protected String a(k joinPointStyle) {
        StringBuffer buf = new StringBuffer();
        buf.append(joinPointStyle.a(d()));

        if (joinPointStyle.b) buf.append(joinPointStyle.a(c()));

        if (joinPointStyle.b) buf.append(" "); // separate return type from rest with space

        buf.append(joinPointStyle.a(f(), g()));
        buf.append(".");
        buf.append(e());
        joinPointStyle.b(buf, a());
        joinPointStyle.c(buf, b());

        return buf.toString();
    }

    // return type, resolved lazily when not given
    public Class c() {
        if (d == null) {
            d = c(6);
        }
        return d;
    }
}
