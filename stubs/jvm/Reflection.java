// Stand-in for kotlin.jvm.internal.Reflection (kotlin-stdlib), under the shortened name the code
// uses: getOrCreateKotlinClass(Class) as a jvm.ClassReference.
package jvm;

public final class Reflection {
    private Reflection() {
    }

    public static ClassReference getOrCreateKotlinClass(Class<?> jClass) {
        return new ClassReference(jClass);
    }
}
