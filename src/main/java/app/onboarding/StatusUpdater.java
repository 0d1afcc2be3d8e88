package app.onboarding;

import android.content.Context;

import androidx.compose.runtime.MutableState;

/**
 * Reads again into the state, on resume, chosen by kind: 3 the grants (the grants step), 4 the
 * transition log (the activity log).
 */
public final class StatusUpdater implements K3.a_2 {
    public final Context context;
    public final MutableState statuses;
    public final int kind;

    public StatusUpdater(Context context, MutableState statuses, int kind) {
        this.context = context;
        this.statuses = statuses;
        this.kind = kind;
    }

    public StatusUpdater(MutableState events, Context context) {
        this(context, events, 4);
    }

    @Override
    public Object a() {
        statuses.setValue(kind == 4 ? new app.chat.ConfigStore(context).readTransitionLog() : UsageStatsHelper.readPermissions(context));
        return kotlin.Unit.INSTANCE;
    }
}
