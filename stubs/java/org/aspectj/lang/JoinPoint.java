// Stand-in for the AspectJ runtime's JoinPoint, as the runtime classes kept in
// src/main/java/org/aspectj call it: a join point, and its static part.
package org.aspectj.lang;

public interface JoinPoint {

    interface StaticPart {
    }
}
