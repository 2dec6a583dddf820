/*
 * Holds a code member's parameter types, names and exception types as given at construction,
 * filling null type arrays on first access through extractTypes and keeping the result for later
 * calls.
 */
package org.aspectj.a.b;

abstract class CodeSignatureImpl extends SignatureImpl implements org.aspectj.lang.reflect.a {
    Class[] parameterTypes;
    String[] parameterNames;
    Class[] exceptionTypes;

    CodeSignatureImpl(int modifiers, String name, Class declaringType,
      Class[] parameterTypes, String[] parameterNames, Class[] exceptionTypes) {
        super(modifiers, name, declaringType);
        this.parameterTypes = parameterTypes;
        this.parameterNames = parameterNames;
        this.exceptionTypes = exceptionTypes;
    }

    // parameter types, resolved lazily when not given
    public Class[] getParameterTypes() {
        if (parameterTypes == null) {
            // If extractTypes returns null the field stays null and the next call tries again.
            parameterTypes = extractTypes(3);
        }
        return parameterTypes;
    }

    // exception types, resolved lazily when not given
    public Class[] getExceptionTypes() {
        if (exceptionTypes == null) {
            exceptionTypes = extractTypes(5);
        }
        return exceptionTypes;
    }
}
