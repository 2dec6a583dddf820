// Stand-in for a part of the AspectJ runtime under its obfuscated name (outside code that can't be
// had under this name): a join point's static part made by the factory org.aspectj.a.b.b.
package org.aspectj.a.b;

class d implements org.aspectj.lang.b {
    private final int id;
    private final String kind;
    private final org.aspectj.lang.d signature;
    private final org.aspectj.lang.reflect.d sourceLocation;

    d(int id, String kind, org.aspectj.lang.d signature, org.aspectj.lang.reflect.d sourceLocation) {
        this.id = id;
        this.kind = kind;
        this.signature = signature;
        this.sourceLocation = sourceLocation;
    }
}
