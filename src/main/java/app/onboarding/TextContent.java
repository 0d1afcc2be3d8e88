package app.onboarding;

import androidx.compose.runtime.Composer;

import app.chat.FamilyIdentity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * A button's label chosen by kind; 7 is DeviceAdminCard's sharing button, which reads what the
 * click does to the identity's sharing: stop it while it is on, else start it.
 */
public final class TextContent implements Function2, Function3 {
    public final int kind;
    public final Object value;

    public TextContent(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        boolean sharing = ((FamilyIdentity) value).sharingEnabled;
        int label = sharing ? org.dalvenex.app.R.string.sharing_stop : org.dalvenex.app.R.string.sharing_start;
        LabelContent.show(androidx.compose.ui.res.JavaStrings.get(label, (Composer) composer), (Composer) composer);
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        return invoke(composer, changed);
    }
}
