// Stand-in for kotlin.jvm.internal.ClassReference (kotlin-stdlib), under the shortened name the
// code uses: a Kotlin class reference; getQualifiedName() hands on to the real one.
package jvm;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class ClassReference {
    private final Class<?> jClass;
    private final KClass<?> kClass;

    public ClassReference(Class<?> jClass) {
        this.jClass = jClass;
        this.kClass = Reflection.getOrCreateKotlinClass(jClass);
    }

    public Class<?> getJClass() {
        return jClass;
    }

    public KClass<?> getKClass() {
        return kClass;
    }

    public String getQualifiedName() {
        return kClass.getQualifiedName();
    }

    public String getSimpleName() {
        return kClass.getSimpleName();
    }
}
