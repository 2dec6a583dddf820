/*
 * Builds AspectJ method signatures through Factory from their string parts: the modifiers as a
 * number, then the name, the declaring type, colon-separated parameter types and names, the
 * exceptions and the return type. It then checks their toString text and return type.
 */
package org.aspectj.a.b;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FactoryTest {

    @Test
    public void methodSignatureStringFromFactoryParts() {
        Factory factory = new Factory("FactoryTest.java", FactoryTest.class);

        // The modifiers 9 are 1 (public) + 8 (static), which gives "public static" in the text.
        org.aspectj.lang.reflect.c sig = factory.makeMethodSig("9", "sizeOfString", "com.lidroid.xutils.util.OtherUtils",
                "java.lang.String:java.lang.String", "str:charset",
                "java.io.UnsupportedEncodingException", "long");
        factory.makeSJP("method-execution", sig, 12);

        assertEquals("public static long com.lidroid.xutils.util.OtherUtils.sizeOfString(java.lang.String, java.lang.String)"
                + " throws java.io.UnsupportedEncodingException", sig.toString());
        assertEquals(long.class, sig.getReturnType());
    }

    @Test
    public void unknownTypeStandsAsClassNotFoundException() {
        Factory factory = new Factory("FactoryTest.java", FactoryTest.class);

        org.aspectj.lang.reflect.c sig = factory.makeMethodSig("1", "run", "org.aspectj.a.b.FactoryTest",
                "com.example.Missing", "arg", "", "void");

        // A parameter type that cannot be loaded shows as ClassNotFoundException instead of making
        // the signature fail.
        assertEquals("public void org.aspectj.a.b.FactoryTest.run(java.lang.ClassNotFoundException)",
                sig.toString());
    }
}
