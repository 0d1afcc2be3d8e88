package app.onboarding;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Locale;

import app.functions.OneArgFunction;

/**
 * A time picker's listener: hands the picked time on to the callback, by kind: 0 as "HH:MM" text,
 * any other kind as minutes after midnight.
 */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final OneArgFunction callback;
    public final int kind;

    public TimeSetListener(OneArgFunction callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        if (kind == 0) {
            callback.invoke(String.format(Locale.ROOT, "%02d:%02d", hour, minute));
        } else {
            callback.invoke(hour * 60 + minute);
        }
    }
}
