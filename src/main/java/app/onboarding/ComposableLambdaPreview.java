package app.onboarding;

/**
 * Composable lambda instances wrapping two of the shared singleton lambdas.
 */
public abstract class ComposableLambdaPreview {
    /**
     * Built once at class initialisation. The light and dark entries use different fixed integers.
     */
    public static final X.d_2 lambdaPreviewLight = new X.d_2(-883647785, ComposeSingletons.previewLight, false);
    public static final X.d_2 lambdaPreviewDark = new X.d_2(-1977701184, ComposeSingletons.previewDark, false);
}
