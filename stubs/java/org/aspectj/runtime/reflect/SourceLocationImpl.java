// Stand-in for the AspectJ runtime's SourceLocationImpl, as the runtime classes kept in
// src/main/java/org/aspectj call it: a source location made by the Factory.
package org.aspectj.runtime.reflect;

import org.aspectj.lang.reflect.SourceLocation;

class SourceLocationImpl implements SourceLocation {
    private final Class withinType;
    private final String fileName;
    private final int line;

    SourceLocationImpl(Class withinType, String fileName, int line) {
        this.withinType = withinType;
        this.fileName = fileName;
        this.line = line;
    }
}
