// Stand-in for the AspectJ runtime's JoinPointImpl, as the runtime classes kept in
// src/main/java/org/aspectj call it: a join point, and its static part, made by the Factory.
package org.aspectj.runtime.reflect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.SourceLocation;

class JoinPointImpl implements JoinPoint {
    private final JoinPoint.StaticPart staticPart;
    private final Object thisObj;
    private final Object targetObj;
    private final Object[] args;

    JoinPointImpl(JoinPoint.StaticPart staticPart, Object thisObj, Object targetObj, Object[] args) {
        this.staticPart = staticPart;
        this.thisObj = thisObj;
        this.targetObj = targetObj;
        this.args = args;
    }

    static class StaticPartImpl implements JoinPoint.StaticPart {
        private final int id;
        private final String kind;
        private final Signature signature;
        private final SourceLocation sourceLocation;

        StaticPartImpl(int id, String kind, Signature signature, SourceLocation sourceLocation) {
            this.id = id;
            this.kind = kind;
            this.signature = signature;
            this.sourceLocation = sourceLocation;
        }
    }
}
