package app.onboarding;

/**
 * Composable lambda instance wrapping one of the shared singleton lambdas.
 */
public abstract class ComposableLambdaSingle {
    /**
     * Built once at class initialisation and shared by every reference.
     */
    public static final X.d_2 lambdaSingle = new X.d_2(-80987801, ComposeSingletons.single, false);
}
