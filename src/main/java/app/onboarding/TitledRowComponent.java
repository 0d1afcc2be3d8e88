package app.onboarding;

/**
 * The flags value that DismissAction reads (R8 left the read in place); the class's other members
 * are not in the first commit.
 */
public final class TitledRowComponent {
    public static final int zeroFlags = 0;

    private TitledRowComponent() {
    }
}
