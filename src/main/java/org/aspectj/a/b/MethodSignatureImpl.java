/*
 * Adds a return type to the code signature and renders the whole as text through a StringMaker,
 * with the return type resolved lazily like the other types.
 */
package org.aspectj.a.b;

class MethodSignatureImpl extends CodeSignatureImpl implements org.aspectj.lang.reflect.c {
    Class returnType;

    MethodSignatureImpl(int modifiers, String name, Class declaringType,
      Class[] parameterTypes,
      String[] parameterNames,
      Class[] exceptionTypes, Class returnType) {
        super(modifiers, name, declaringType, parameterTypes, parameterNames, exceptionTypes);
        this.returnType = returnType;
    }

    @Override
    protected String createToString(StringMaker sm) {
        StringBuffer buf = new StringBuffer();
        buf.append(sm.makeModifiersString(getModifiers()));

        // Both the return type and the space after it depend on includeArgs, so without it the
        // text runs from the modifiers straight to the declaring type.
        if (sm.includeArgs) buf.append(sm.makeTypeName(getReturnType()));

        if (sm.includeArgs) buf.append(" "); // separate return type from rest with space

        buf.append(sm.makePrimaryTypeName(getDeclaringType(), getDeclaringTypeName()));
        buf.append(".");
        buf.append(getName());
        sm.addSignature(buf, getParameterTypes());
        sm.addThrows(buf, getExceptionTypes());

        return buf.toString();
    }

    // return type, resolved lazily when not given
    public Class getReturnType() {
        if (returnType == null) {
            // Cached after the first call.
            returnType = extractType(6);
        }
        return returnType;
    }
}
