/*
 * Builds the confirm button of the minor dialog as a composable lambda. Its click first sets
 * dialog to false and then hands allow to onAllowChange. Its content is the member_confirm label.
 */
package app.onboarding;

import androidx.compose.runtime.Composer;
import org.dalvenex.app.R;

/** The minor dialog's confirm button: closes the dialog and sets the flag. */
public final class AllowDialogConfirmButton implements kotlin.jvm.functions.Function2 {
    public final K3.c_2 onAllowChange;
    public final boolean allow;
    public final P.Y_2 dialog;

    public AllowDialogConfirmButton(K3.c_2 onAllowChange, boolean allow, P.Y_2 dialog) {
        this.onAllowChange = onAllowChange;
        this.allow = allow;
        this.dialog = dialog;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        K3.a_2 onClick = new K3.a_2() {
            @Override
            public Object a() {
                // The dialog is closed before the callback runs, so it is already hidden when
                // onAllowChange acts, and the callback's result becomes the click's result.
                dialog.setValue(Boolean.FALSE);
                return onAllowChange.h(allow);
            }
        };
        M.E0_2.g(onClick, null, false, null, null, null, new LabelContent(R.string.member_confirm), (Composer) composer, 805306368, 510);
        return kotlin.Unit.INSTANCE;
    }
}
