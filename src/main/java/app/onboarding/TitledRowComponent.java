package app.onboarding;

/** The flags value that DismissAction reads (R8 left the read in place). */
public final class TitledRowComponent {
    public static final int zeroFlags = 0;

    private TitledRowComponent() {
    }
}
