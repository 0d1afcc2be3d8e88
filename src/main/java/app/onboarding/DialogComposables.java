/*
 * Holds three composable blocks, created once when the class loads, each wrapping one lambda under
 * its own fixed integer key.
 */
package app.onboarding;

import app.compose.ComposableBlock;

public abstract class DialogComposables {
    public static final ComposableBlock toggleContent = new ComposableBlock(
            1229243839, ToggleLambdas.INSTANCE, false
    );
    public static final ComposableBlock warningContent = new ComposableBlock(
            458117291, ComposableLambdas.warning, false
    );
    public static final ComposableBlock notificationContent = new ComposableBlock(
            1104623989, ComposableLambdas.notification, false
    );
}
