/*
 * Click handler that writes one boolean state, with the write picked by index. Index 0 flips the
 * current value, 1, 2, 3 and 7 set it true, and 4, 5, 6, 8 and 9 set it false. Any other index
 * stores null.
 */
package app.onboarding;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Sets, clears or toggles a flag state; the index picks the action. */
public final class FlagSetter implements Function0 {
    /**
     * Values outside 0 to 9 reach the default branch.
     */
    public final int index;
    public final MutableState<Boolean> flag;

    public FlagSetter(MutableState<Boolean> flag, int index) {
        this.index = index;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                MutableState<Boolean> flag = this.flag;
                // Only this branch reads the state. Unboxing the read value requires the state to
                // hold a non-null Boolean here. Two quick calls return the state to where it
                // started.
                flag.setValue(!flag.getValue());
                return Unit.INSTANCE;
            }
            case 1:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 2: {
                Boolean value = Boolean.TRUE;
                this.flag.setValue(value);
                return Unit.INSTANCE;
            }
            case 3: {
                Boolean value = Boolean.TRUE;
                this.flag.setValue(value);
                return Unit.INSTANCE;
            }
            case 4:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 6:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 7:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 8:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 9:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.flag.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
