/*
 * Runs one of three deferred actions picked by kind. Kinds 0 and 1 open a time picker preset from
 * a minute count and report the choice through a callback; any other kind removes a schedule entry
 * from a RestrictionPolicy and increments a counter state. value and target change meaning with
 * kind.
 */
package app.onboarding;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import K3.Function0;
import K3.Function1;
import P.Y_2;
import w3.Unit;

import java.util.ArrayList;

public final class TimePickerAction implements Function0 {

    public final int kind;

    public final Object target;

    public final int value;

    public final Object payload;

    /**
     * value is a count of minutes since midnight for kinds 0 and 1 and a list index otherwise;
     * target is a Context or a RestrictionPolicy to match.
     */
    public TimePickerAction(int value, int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Function1 callback = (Function1) this.payload;
                TimeSetListener onTimeSetListener = new TimeSetListener(callback, 1);
                int minutes = this.value;
                // Splits the minutes into hour and minute: 135 gives hour 2 and minute 15.
                int hour = minutes / 60;
                int minute = minutes % 60;
                Context context = (Context) this.target;
                // Whether the picker shows a 24-hour clock follows the device setting read from
                // the same context.
                new TimePickerDialog(context, onTimeSetListener, hour, minute, DateFormat.is24HourFormat(context)).show();
                return Unit.a;
            case 1:
                Function1 callback2 = (Function1) this.payload;
                // Identical to case 0 except for the listener variant, 2 instead of 1.
                TimeSetListener onTimeSetListener2 = new TimeSetListener(callback2, 2);
                int minutes2 = this.value;
                int hour2 = minutes2 / 60;
                int minute2 = minutes2 % 60;
                Context context2 = (Context) this.target;
                new TimePickerDialog(context2, onTimeSetListener2, hour2, minute2, DateFormat.is24HourFormat(context2)).show();
                return Unit.a;
            default:
                // Removes the entry at the index if it exists, then bumps the revision counter.
                RestrictionPolicy restrictionPolicy = (RestrictionPolicy) this.target;
                int index = this.value;
                // Both bounds are checked, so an index of -1 or one past the end removes nothing
                // and leaves enabled unchanged.
                if (index >= 0) {
                    ArrayList arrayList = restrictionPolicy.schedules;
                    if (index < arrayList.size()) {
                        // index is an int, so this calls ArrayList.remove(int) and removes by
                        // position rather than by equal element.
                        arrayList.remove(index);
                        restrictionPolicy.enabled = true;
                    }
                }
                Y_2 mutableState = (Y_2) this.payload;
                // The counter increments even when nothing was removed.
                mutableState.setValue(Integer.valueOf(((Number) mutableState.getValue()).intValue() + 1));
                return Unit.a;
        }
    }
}
