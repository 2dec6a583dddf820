// Stand-in for the AspectJ runtime's StringMaker, beside the runtime classes kept in
// src/main/java/org/aspectj/a/b: writes the parts of a signature's string form.
package org.aspectj.a.b;

import java.lang.reflect.Modifier;

class StringMaker {
    // whether the return type is written
    final boolean includeArgs;

    StringMaker(boolean includeArgs) {
        this.includeArgs = includeArgs;
    }

    // the modifiers, each followed by a space
    String makeModifiersString(int modifiers) {
        String s = Modifier.toString(modifiers);
        return s.length() == 0 ? s : s + " ";
    }

    // a type's name; the factory's "*" (no type) is written back as "*"
    String makeTypeName(Class type) {
        return type == null ? "*" : type.getTypeName();
    }

    // the declaring type, by its given name
    String makePrimaryTypeName(Class type, String typeName) {
        return typeName;
    }

    // the parameter list
    void addSignature(StringBuffer buf, Class[] parameterTypes) {
        buf.append('(');
        addTypeNames(buf, parameterTypes);
        buf.append(')');
    }

    // the throws clause, when there are exceptions
    void addThrows(StringBuffer buf, Class[] exceptionTypes) {
        if (exceptionTypes.length > 0) {
            buf.append(" throws ");
            addTypeNames(buf, exceptionTypes);
        }
    }

    private void addTypeNames(StringBuffer buf, Class[] types) {
        for (int i = 0; i < types.length; i++) {
            if (i > 0) {
                buf.append(", ");
            }
            buf.append(makeTypeName(types[i]));
        }
    }
}
