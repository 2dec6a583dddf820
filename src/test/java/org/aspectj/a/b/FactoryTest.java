package org.aspectj.a.b;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FactoryTest {

    @Test
    public void methodSignatureStringFromFactoryParts() {
        b factory = new b("FactoryTest.java", FactoryTest.class);

        org.aspectj.lang.reflect.c sig = factory.a("9", "a", "com.lidroid.xutils.util.e",
                "java.lang.String:java.lang.String", "str:charset",
                "java.io.UnsupportedEncodingException", "long");
        factory.a("method-execution", sig, 12);

        assertEquals("public static long com.lidroid.xutils.util.e.a(java.lang.String, java.lang.String)"
                + " throws java.io.UnsupportedEncodingException", sig.toString());
        assertEquals(long.class, sig.c());
    }

    @Test
    public void unknownTypeStandsAsClassNotFoundException() {
        b factory = new b("FactoryTest.java", FactoryTest.class);

        org.aspectj.lang.reflect.c sig = factory.a("1", "run", "org.aspectj.a.b.FactoryTest",
                "com.example.Missing", "arg", "", "void");

        assertEquals("public void org.aspectj.a.b.FactoryTest.run(java.lang.ClassNotFoundException)",
                sig.toString());
    }
}
