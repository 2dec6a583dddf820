// Stand-in for a part of the AspectJ runtime under its obfuscated name (outside code that can't be
// had under this name): a method's signature.
package org.aspectj.lang.reflect;

public interface c extends a {

    Class getReturnType();
}
