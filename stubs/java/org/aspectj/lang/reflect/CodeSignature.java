// Stand-in for the AspectJ runtime's CodeSignature, as the runtime classes kept in
// src/main/java/org/aspectj call it: the signature of code that takes parameters.
package org.aspectj.lang.reflect;

import org.aspectj.lang.Signature;

public interface CodeSignature extends Signature {

    Class[] getParameterTypes();

    Class[] getExceptionTypes();
}
