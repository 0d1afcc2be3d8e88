package app.onboarding;

import android.content.Context;
import android.os.Build;

import java.util.Map;

import app.support.ServiceStarter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.dalvenex.app.engine.ChildLocationService;

/**
 * Handles the result map of a location permission request. $r8$classId picks one of two flows that
 * share the denied and stage holders.
 */
public final class LocationPermissionHandler implements Function1 {
    public final int $r8$classId;
    public final Context $context$inlined;
    public final P.Y_2 $permissionDenied$delegate$inlined;
    public final P.Y_2 $stage$delegate$inlined;

    public LocationPermissionHandler(Context context, P.Y_2 permissionDenied, P.Y_2 stage, int classId) {
        $r8$classId = classId;
        $context$inlined = context;
        $permissionDenied$delegate$inlined = permissionDenied;
        $stage$delegate$inlined = stage;
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        P.Y_2 stage = this.$stage$delegate$inlined;
        Context context = this.$context$inlined;
        P.Y_2 permissionDenied = this.$permissionDenied$delegate$inlined;
        int classId = this.$r8$classId;
        Map grants = (Map) value;
        switch (classId) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(grants, "grants");
                    // A missing fine-location entry reads as null and is treated as a denial.
                    Object fineLocation = grants.get("android.permission.ACCESS_FINE_LOCATION");
                    Boolean granted = Boolean.TRUE;
                    if (Intrinsics.areEqual(fineLocation, granted)) {
                        permissionDenied.setValue(Boolean.FALSE);
                        // Reading the static field initialises the service class.
                        int serviceId = ChildLocationService.defaultId;
                        ServiceStarter.start(context);
                    } else {
                        permissionDenied.setValue(granted);
                    }
                    // In this flow the stage advances by one whether or not the permission was
                    // granted.
                    stage.setValue(((Number) stage.getValue()).intValue() + 1);
                    return unit;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(grants, "grants");
                    Object fineLocation = grants.get("android.permission.ACCESS_FINE_LOCATION");
                    Boolean granted = Boolean.TRUE;
                    if (Intrinsics.areEqual(fineLocation, granted)) {
                        permissionDenied.setValue(Boolean.FALSE);
                        Intrinsics.checkNotNullParameter(context, "context");
                        // From API 29, background location is a separate grant, so the background
                        // step is used only while it is still missing. Otherwise the flow goes to
                        // consent.
                        stage.setValue(Build.VERSION.SDK_INT >= 29 && !ActionRunnerAlt.isBackgroundAllowed(context)
                                ? PermissionStage.LocationBackground
                                : PermissionStage.Consent);
                    } else {
                        // On denial the stage is not changed; only the denied flag is set.
                        permissionDenied.setValue(granted);
                    }
                    return unit;
                }
        }
    }
}
