/*
 * Builds one composable block for the screen lambda, once, in the static initializer, under a
 * fixed key.
 */
package app.onboarding;

import app.compose.ComposableBlock;

public abstract class ScreenComposables {
    public static final ComposableBlock screenContent;

    static {
        ComposableLambdas screen = ComposableLambdas.screen;
        screenContent = new ComposableBlock(100504834, screen, false);
    }
}
