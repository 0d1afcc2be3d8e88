package app.onboarding;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.MutableState;

import app.chat.ConfigStore;

/**
 * The organizer's onboarding moves (the step lambdas FlowContent hands its steps), chosen by kind:
 * 0 to the role step; 1 this is a child's phone (the role child: the child setup takes over);
 * 2 the organizer (on to the grants); 3 a member (the member onboarding takes over); 4 on to the
 * PIN; 5 the recovery codes are saved (they are dropped from the screen's state; on to the e-mail);
 * 6 on to the device admin; 7 finish (onboarding complete, ResumeLocationCoroutine); 8 turn the
 * device admin on (the system's page), then finish.
 */
public final class FlowActions implements K3.a_2 {
    public final int kind;
    public final MutableState step;
    public final ConfigStore repo;
    public final MutableState codes;
    public final Object finish;
    public final Context context;

    public FlowActions(int kind, MutableState step, ConfigStore repo, MutableState codes, Object finish, Context context) {
        this.kind = kind;
        this.step = step;
        this.repo = repo;
        this.codes = codes;
        this.finish = finish;
        this.context = context;
    }

    @Override
    public Object a() {
        switch (kind) {
            case 0:
                step.setValue(OnboardingStep.Role);
                break;
            case 1:
                repo.setRole("child");
                break;
            case 2:
                repo.setRole("organizer");
                step.setValue(OnboardingStep.Permissions);
                break;
            case 3:
                repo.setRole("member");
                break;
            case 4:
                step.setValue(OnboardingStep.Pin);
                break;
            case 5:
                codes.setValue(x3.t_2.d);
                step.setValue(OnboardingStep.Verify);
                break;
            case 6:
                step.setValue(OnboardingStep.DeviceAdmin);
                break;
            case 8:
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                        .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                                new ComponentName(context, org.dalvenex.app.engine.YameteDeviceAdminReceiver.class))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((kotlin.jvm.functions.Function0) finish).invoke();
                break;
            default:
                ((kotlin.jvm.functions.Function0) finish).invoke();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
