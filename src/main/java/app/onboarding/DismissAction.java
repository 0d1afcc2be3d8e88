package app.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Sets visible to false and passes false to onDismiss. $r8$classId only changes the order of the
 * two steps.
 */
public final class DismissAction implements Function0 {
    public final int $r8$classId;
    public final Function1 $onDismiss$inlined;
    public final P.Y_2 $visible$delegate$inlined;

    public DismissAction(Function1 onDismiss, P.Y_2 visible, int classId) {
        $r8$classId = classId;
        $onDismiss$inlined = onDismiss;
        $visible$delegate$inlined = visible;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Function1 onDismiss = this.$onDismiss$inlined;
        P.Y_2 visible = this.$visible$delegate$inlined;
        switch ($r8$classId) {
            // Case 0 calls onDismiss before clearing visible, while the other cases clear visible
            // first. Code in onDismiss that reads visible sees different values depending on the
            // case.
            case 0:
                {
                    Boolean hidden = Boolean.FALSE;
                    onDismiss.invoke(hidden);
                    int flags = TitledRowComponent.zeroFlags;
                    visible.setValue(hidden);
                    return unit;
                }
            case 1:
                {
                    Boolean hidden = Boolean.FALSE;
                    visible.setValue(hidden);
                    onDismiss.invoke(hidden);
                    return unit;
                }
            default:
                {
                    Boolean hidden = Boolean.FALSE;
                    visible.setValue(hidden);
                    onDismiss.invoke(hidden);
                    return unit;
                }
        }
    }
}
