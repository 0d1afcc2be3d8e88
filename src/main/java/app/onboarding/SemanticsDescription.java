/*
 * Semantics callback that reads one flag from the setup state and picks one of two string
 * resources by it. It then sets the resolved text as the target's content description. Index 0
 * reads accessibility.isEnabled(); any other index reads optionEnabled.
 */
package app.onboarding;

import android.content.Context;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import app.semantics.SemanticsSetters;
import app.setup.SetupState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Sets a content description from the setup state; the index picks which setting is described. */
public final class SemanticsDescription implements Function1 {
    public final int index;
    public final Context context;
    public final SetupState deviceAdmin;

    public SemanticsDescription(Context context, SetupState deviceAdmin, int index) {
        this.index = index;
        this.context = context;
        this.deviceAdmin = deviceAdmin;
    }

    @Override
    public final Object invoke(Object target) {
        int index = this.index;
        SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) target;
        switch (index) {
            case 0: {
                // The flag and the string are read each time the callback runs, so the description
                // reflects the state at that moment.
                int resId = deviceAdmin.accessibility.isEnabled() ? 2131755741 : 2131755742;
                String description = context.getString(resId);
                SemanticsSetters.contentDescription(receiver, description);
                return Unit.INSTANCE;
            }
            default: {
                int resId = deviceAdmin.optionEnabled ? 2131755815 : 2131755814;
                String description = context.getString(resId);
                SemanticsSetters.contentDescription(receiver, description);
                return Unit.INSTANCE;
            }
        }
    }
}
