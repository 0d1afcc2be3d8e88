/*
 * Captures every argument of one OtpAuthScreen.showTextFieldWithError call: the field's value,
 * header and error texts with their change callbacks, the header's resource id, and the two flag
 * ints. invoke replays that call on the composer Compose passes in when the field's scope is
 * restarted.
 */
package app.onboarding;

/** Runs OtpAuthScreen.showTextFieldWithError again with the arguments of its last call (its recompose scope's block). */
public final class TextFieldLambda implements kotlin.jvm.functions.Function2 {
    public final String inputValue;
    public final app.functions.OneArgFunction onValueChange;
    public final String headerText;
    public final app.functions.OneArgFunction onHeaderChange;
    public final int headerResId;
    public final String errorValue;
    public final app.functions.OneArgFunction onErrorChange;
    public final int changed;
    public final int defaultMask;

    public TextFieldLambda(String inputValue, app.functions.OneArgFunction onValueChange, String headerText, app.functions.OneArgFunction onHeaderChange, int headerResId, String errorValue, app.functions.OneArgFunction onErrorChange, int changed, int defaultMask) {
        this.inputValue = inputValue;
        this.onValueChange = onValueChange;
        this.headerText = headerText;
        this.onHeaderChange = onHeaderChange;
        this.headerResId = headerResId;
        this.errorValue = errorValue;
        this.onErrorChange = onErrorChange;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        // The second argument Compose passes is ignored; the changed flags get their lowest bit
        // set, and the default mask goes through unchanged so defaulted parameters stay defaulted.
        OtpAuthScreen.showTextFieldWithError(inputValue, onValueChange, headerText, onHeaderChange, headerResId, errorValue, onErrorChange, (app.runtime.Composer) composer, changed | 1, defaultMask);
        return kotlin.Unit.INSTANCE;
    }
}
