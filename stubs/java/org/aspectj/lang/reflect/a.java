// Stand-in for a part of the AspectJ runtime under its obfuscated name (outside code that can't be
// had under this name): the signature of code that takes parameters.
package org.aspectj.lang.reflect;

public interface a extends org.aspectj.lang.d {

    Class[] getParameterTypes();

    Class[] getExceptionTypes();
}
