// Stand-in for the AspectJ runtime's SourceLocation, as the runtime classes kept in
// src/main/java/org/aspectj call it: a source location.
package org.aspectj.lang.reflect;

public interface SourceLocation {
}
