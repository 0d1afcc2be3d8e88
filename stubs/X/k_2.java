// Stand-in for the Compose runtime's ComposableLambdaKt under the shortened name the Java code uses:
// d(key, block, composer) = rememberComposableLambda(key, tracked = true, block): the remembered
// X.d_2, given the newest block on every pass.
package X;

import androidx.compose.runtime.Composer;

public final class k_2 {
    private k_2() {
    }

    public static d_2 d(int key, Object block, Composer composer) {
        Object slot = composer.rememberedValue();
        if (slot instanceof d_2 && ((d_2) slot).getKey() == key) {
            ((d_2) slot).update(block);
            return (d_2) slot;
        }
        d_2 lambda = new d_2(key, block, true);
        composer.updateRememberedValue(lambda);
        return lambda;
    }
}
