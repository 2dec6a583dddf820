// Stand-in for a part of the AspectJ runtime under its obfuscated name (outside code that can't be
// had under this name): writes the parts of a signature's string form.
package org.aspectj.a.b;

import java.lang.reflect.Modifier;

class k {
    // whether the return type is written
    final boolean b;

    k(boolean b) {
        this.b = b;
    }

    // the modifiers, each followed by a space
    String a(int modifiers) {
        String s = Modifier.toString(modifiers);
        return s.length() == 0 ? s : s + " ";
    }

    // a type's name; the factory's "*" (no type) is written back as "*"
    String a(Class type) {
        return type == null ? "*" : type.getTypeName();
    }

    // the declaring type, by its given name
    String a(Class type, String typeName) {
        return typeName;
    }

    // the parameter list
    void b(StringBuffer buf, Class[] parameterTypes) {
        buf.append('(');
        a(buf, parameterTypes);
        buf.append(')');
    }

    // the throws clause, when there are exceptions
    void c(StringBuffer buf, Class[] exceptionTypes) {
        if (exceptionTypes.length > 0) {
            buf.append(" throws ");
            a(buf, exceptionTypes);
        }
    }

    private void a(StringBuffer buf, Class[] types) {
        for (int i = 0; i < types.length; i++) {
            if (i > 0) {
                buf.append(", ");
            }
            buf.append(a(types[i]));
        }
    }
}
