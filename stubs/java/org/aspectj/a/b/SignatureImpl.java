// Stand-in for the AspectJ runtime's SignatureImpl, beside the runtime classes kept in
// src/main/java/org/aspectj/a/b: the base of the signatures, whose string form each subclass
// writes with a StringMaker.
package org.aspectj.a.b;

abstract class SignatureImpl implements org.aspectj.lang.d {
    private final int modifiers;
    private final String name;
    private final Class declaringType;

    SignatureImpl(int modifiers, String name, Class declaringType) {
        this.modifiers = modifiers;
        this.name = name;
        this.declaringType = declaringType;
    }

    protected abstract String createToString(StringMaker sm);

    public int getModifiers() {
        return modifiers;
    }

    public String getName() {
        return name;
    }

    public Class getDeclaringType() {
        return declaringType;
    }

    public String getDeclaringTypeName() {
        return declaringType.getName();
    }

    // The type at the given place of the factory's arguments, when it was not given. Signatures are
    // made only from their given parts here, so one left out stays unknown.
    Class extractType(int index) {
        return null;
    }

    // the types at the given place of the factory's arguments, as extractType(int)
    Class[] extractTypes(int index) {
        return null;
    }

    @Override
    public String toString() {
        return createToString(new StringMaker(true));
    }
}
