// Stand-in for a part of the AspectJ runtime under its obfuscated name (outside code that can't be
// had under this name): a source location made by the factory org.aspectj.a.b.b.
package org.aspectj.a.b;

class j implements org.aspectj.lang.reflect.d {
    private final Class withinType;
    private final String fileName;
    private final int line;

    j(Class withinType, String fileName, int line) {
        this.withinType = withinType;
        this.fileName = fileName;
        this.line = line;
    }
}
