/*
 * Holds two static composable blocks that wrap the button-label content lambdas; both are created
 * once at class load and reused on every recomposition.
 */
package app.onboarding;

import composables.ComposableBlock;

public abstract class ComposableHolder {
    public static final ComposableBlock DefaultTransition;
    public static final ComposableBlock AlternateTransition;

    static {
        AlternateTransition = new ComposableBlock(1958640563, ButtonLabelComposable.alternateContent, false);
        DefaultTransition = new ComposableBlock(-1059908096, ButtonLabelComposable.defaultContent, false);
    }
}
