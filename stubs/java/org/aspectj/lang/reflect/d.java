// Stand-in for a part of the AspectJ runtime under its obfuscated name (outside code that can't be
// had under this name): a source location.
package org.aspectj.lang.reflect;

public interface d {
}
