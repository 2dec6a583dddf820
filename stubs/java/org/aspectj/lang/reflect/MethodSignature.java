// Stand-in for the AspectJ runtime's MethodSignature, as the runtime classes kept in
// src/main/java/org/aspectj call it: a method's signature.
package org.aspectj.lang.reflect;

public interface MethodSignature extends CodeSignature {

    Class getReturnType();
}
