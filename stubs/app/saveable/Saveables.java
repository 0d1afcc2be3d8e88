// Stand-in for Compose runtime-saveable's rememberSaveable under a renamed name the Java code uses.
package app.saveable;

public final class Saveables {
    private Saveables() {
    }

    public static Object rememberSaveable(Object[] inputs, Object saver, Object init, androidx.compose.runtime.Composer composer,
                                          int changed, int mask) {
        return q0.c_2.E(inputs, saver, init, composer, changed, mask);
    }
}
