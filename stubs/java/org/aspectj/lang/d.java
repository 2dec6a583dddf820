// Stand-in for a part of the AspectJ runtime under its obfuscated name (outside code that can't be
// had under this name): a signature; its string form is toString().
package org.aspectj.lang;

public interface d {
}
