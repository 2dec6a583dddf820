// Stand-in for a part of the AspectJ runtime under its obfuscated name (outside code that can't be
// had under this name): the base of the signatures, whose string form each subclass writes with a k.
package org.aspectj.a.b;

abstract class e implements org.aspectj.lang.d {
    private final int modifiers;
    private final String name;
    private final Class declaringType;

    e(int modifiers, String name, Class declaringType) {
        this.modifiers = modifiers;
        this.name = name;
        this.declaringType = declaringType;
    }

    protected abstract String a(k style);

    // modifiers
    public int d() {
        return modifiers;
    }

    // name
    public String e() {
        return name;
    }

    // declaring type
    public Class f() {
        return declaringType;
    }

    // declaring type's name
    public String g() {
        return declaringType.getName();
    }

    // The type at the given place of the factory's arguments, when it was not given. Signatures are
    // made only from their given parts here, so one left out stays unknown.
    Class c(int index) {
        return null;
    }

    // the types at the given place of the factory's arguments, as c(int)
    Class[] d(int index) {
        return null;
    }

    @Override
    public String toString() {
        return a(new k(true));
    }
}
