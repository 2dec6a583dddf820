// Stand-in for the AspectJ runtime's SourceLocationImpl, beside the runtime classes kept in
// src/main/java/org/aspectj/a/b: a source location made by the Factory.
package org.aspectj.a.b;

class SourceLocationImpl implements org.aspectj.lang.reflect.d {
    private final Class withinType;
    private final String fileName;
    private final int line;

    SourceLocationImpl(Class withinType, String fileName, int line) {
        this.withinType = withinType;
        this.fileName = fileName;
        this.line = line;
    }
}
