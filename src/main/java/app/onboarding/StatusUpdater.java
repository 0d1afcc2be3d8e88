package app.onboarding;

import android.content.Context;

import androidx.compose.runtime.MutableState;

/** Reads the grants again into the state (the grants step's refresh on resume), chosen by kind: 3. */
public final class StatusUpdater implements K3.a_2 {
    public final Context context;
    public final MutableState statuses;
    public final int kind;

    public StatusUpdater(Context context, MutableState statuses, int kind) {
        this.context = context;
        this.statuses = statuses;
        this.kind = kind;
    }

    @Override
    public Object a() {
        statuses.setValue(UsageStatsHelper.readPermissions(context));
        return kotlin.Unit.INSTANCE;
    }
}
