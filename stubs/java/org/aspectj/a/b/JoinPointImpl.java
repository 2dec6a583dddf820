// Stand-in for the AspectJ runtime's JoinPointImpl, beside the runtime classes kept in
// src/main/java/org/aspectj/a/b: a join point, and its static part, made by the Factory.
package org.aspectj.a.b;

class JoinPointImpl implements org.aspectj.lang.a {
    private final org.aspectj.lang.b staticPart;
    private final Object thisObj;
    private final Object targetObj;
    private final Object[] args;

    JoinPointImpl(org.aspectj.lang.b staticPart, Object thisObj, Object targetObj, Object[] args) {
        this.staticPart = staticPart;
        this.thisObj = thisObj;
        this.targetObj = targetObj;
        this.args = args;
    }

    static class StaticPartImpl implements org.aspectj.lang.b {
        private final int id;
        private final String kind;
        private final org.aspectj.lang.d signature;
        private final org.aspectj.lang.reflect.d sourceLocation;

        StaticPartImpl(int id, String kind, org.aspectj.lang.d signature, org.aspectj.lang.reflect.d sourceLocation) {
            this.id = id;
            this.kind = kind;
            this.signature = signature;
            this.sourceLocation = sourceLocation;
        }
    }
}
