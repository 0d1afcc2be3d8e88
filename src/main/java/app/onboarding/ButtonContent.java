package app.onboarding;

import androidx.compose.runtime.Composer;
import org.dalvenex.app.R;

/** The history button's label on a member's card: History, or Hide history while it is open. */
public final class ButtonContent implements kotlin.jvm.functions.Function2, kotlin.jvm.functions.Function3 {
    public final boolean open;
    public final int kind;

    public ButtonContent(boolean open, int kind) {
        this.open = open;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        return new LabelContent(open ? R.string.member_history_hide : R.string.member_history).invoke(composer, changed);
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        return invoke(composer, changed);
    }
}
