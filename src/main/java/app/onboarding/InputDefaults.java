package app.onboarding;

/** A constant R8 kept beside the PIN field's change handlers (InputValueUpdater reads it; its value is not used). */
public final class InputDefaults {
    public static final int value = 0;

    private InputDefaults() {
    }
}
