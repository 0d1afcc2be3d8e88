// Stand-in for Compose UI's materializeModifier under a renamed name the Java code uses.
package ui;

public final class ModifierMaterializer {
    private ModifierMaterializer() {
    }

    public static ModifierChain materialize(androidx.compose.runtime.Composer composer, Object modifier) {
        return b0.a_2.c(composer, modifier);
    }
}
