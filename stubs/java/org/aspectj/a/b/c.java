// Stand-in for a part of the AspectJ runtime under its obfuscated name (outside code that can't be
// had under this name): a join point made by the factory org.aspectj.a.b.b.
package org.aspectj.a.b;

class c implements org.aspectj.lang.a {
    private final org.aspectj.lang.b staticPart;
    private final Object thisObj;
    private final Object targetObj;
    private final Object[] args;

    c(org.aspectj.lang.b staticPart, Object thisObj, Object targetObj, Object[] args) {
        this.staticPart = staticPart;
        this.thisObj = thisObj;
        this.targetObj = targetObj;
        this.args = args;
    }
}
