package app.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifierPreview implements Function2 {
    public final int $r8$classId;
    public final int $$changed;
    public final int $$default;
    public final b0.q_2 $modifier;

    public ModifierPreview(int changed, int defaults, b0.q_2 modifier, int classId) {
        // This constructor always selects the ActionRunner.run branch.
        $r8$classId = 1;
        this.$$changed = changed;
        this.$$default = defaults;
        this.$modifier = modifier;
    }

    public ModifierPreview(b0.q_2 modifier, int changed, int defaults) {
        // This constructor selects the ActionRunnerAlt.show branch.
        $r8$classId = 0;
        this.$modifier = modifier;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int classId = this.$r8$classId;
        P.o_2 composer = (P.o_2) o;
        ((Integer) o1).getClass();
        // o1 is only checked to be an Integer, and its value is not used. Case 0 derives flags
        // from $$changed; the default case uses the fixed 385.
        switch (classId) {
            case 0:
                {
                    int flags = P.b_2.w($$changed | 1);
                    ActionRunnerAlt.show(this.$modifier, composer, flags, this.$$default);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int flags = P.b_2.w(385);
                    int defaults = this.$$default;
                    b0.q_2 modifier = this.$modifier;
                    ActionRunner.run($$changed, defaults, modifier, composer, flags);
                    return Unit.INSTANCE;
                }
        }
    }
}
