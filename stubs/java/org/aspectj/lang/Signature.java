// Stand-in for the AspectJ runtime's Signature, as the runtime classes kept in
// src/main/java/org/aspectj call it: a signature; its string form is toString().
package org.aspectj.lang;

public interface Signature {
}
