// Stand-in for a part of the AspectJ runtime under its obfuscated name (outside code that can't be
// had under this name): a join point.
package org.aspectj.lang;

public interface a {
}
