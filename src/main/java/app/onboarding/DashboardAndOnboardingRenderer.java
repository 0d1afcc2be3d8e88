/*
 * Draws the grants step's permissions page as composable content. The constructor captures the
 * grant flag, the completion callback and the status state. Each composition passes exactly these
 * three to OnboardingPagesKt.PermissionsPage.
 */
package app.onboarding;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/** The grants step's page (PermissionsStep), chosen by kind: 1 the onboarding's. */
public final class DashboardAndOnboardingRenderer implements K3.f_2 {
    public final boolean allGranted;
    public final Function0 onDone;
    public final Context context;
    public final MutableState statuses;
    public final int kind;

    public DashboardAndOnboardingRenderer(boolean allGranted, Function0 onDone, Context context, MutableState statuses, int kind) {
        this.allGranted = allGranted;
        this.onDone = onDone;
        this.context = context;
        this.statuses = statuses;
        this.kind = kind;
    }

    @Override
    public Object e(Object scope, Object composer, Object changed) {
        // The incoming scope and changed values are not forwarded. PermissionsPage gets 0 as its
        // changed mask on every call.
        OnboardingPagesKt.PermissionsPage(allGranted, statuses, onDone, (Composer) composer, 0);
        return kotlin.Unit.INSTANCE;
    }
}
