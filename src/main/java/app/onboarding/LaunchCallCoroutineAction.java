/*
 * Packages everything a call start needs. Each time it is invoked with no arguments, it builds a
 * new CallStartTask from the room name, Android context, two stores and the MutableState holders,
 * then hands that task with the captured CoroutineScope to V3.z_2.t. Nothing is read or checked at
 * construction; all values are taken from the final fields at invoke time. invoke always returns
 * Unit, so the caller learns nothing about the task's outcome.
 */
package app.onboarding;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.chat.ConfigStore;
import app.chat.FamilyStore;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * An action that takes no parameters and performs a coroutine launch.
 */
public final class LaunchCallCoroutineAction implements Function0 {

    /**
     * The scope is the one captured value not given to CallStartTask; it is used only for the
     * V3.z_2.t call.
     */
    public final CoroutineScope scope;
    public final String roomName;
    public final Context context;
    /**
     * The MutableState holders are shared references: the task receives the same instances the
     * creator passed in, so any value the task writes is seen by every other holder of them.
     */
    public final MutableState micEnabled;
    public final MutableState cameraEnabled;
    public final MutableState speakerEnabled;
    public final MutableState participants;
    public final MutableState callState;
    public final FamilyStore callConfig;
    public final ConfigStore mediaConfig;
    public final MutableState localUser;
    public final MutableState onHangUp;
    public final MutableState onMute;
    public final MutableState onCameraSwitch;
    public final MutableState onError;
    public final MutableState onJoin;
    public final MutableState onLeave;

    public LaunchCallCoroutineAction(CoroutineScope scope, String roomName, Context context, MutableState micEnabled, MutableState cameraEnabled, MutableState speakerEnabled, MutableState participants, MutableState callState, FamilyStore callConfig, ConfigStore mediaConfig, MutableState localUser, MutableState onHangUp, MutableState onMute, MutableState onCameraSwitch, MutableState onError, MutableState onJoin, MutableState onLeave) {
        this.scope = scope;
        this.roomName = roomName;
        this.context = context;
        this.micEnabled = micEnabled;
        this.cameraEnabled = cameraEnabled;
        this.speakerEnabled = speakerEnabled;
        this.participants = participants;
        this.callState = callState;
        this.callConfig = callConfig;
        this.mediaConfig = mediaConfig;
        this.localUser = localUser;
        this.onHangUp = onHangUp;
        this.onMute = onMute;
        this.onCameraSwitch = onCameraSwitch;
        this.onError = onError;
        this.onJoin = onJoin;
        this.onLeave = onLeave;
    }

    @Override
    public Object invoke() {
        // Copying the fields into locals does not change behavior; the fields are final, so each
        // invocation sees the same captured objects.
        kotlinx.coroutines.CoroutineScope scope = this.scope;
        java.lang.String roomName = this.roomName;
        android.content.Context context = this.context;
        androidx.compose.runtime.MutableState micEnabled = this.micEnabled;
        androidx.compose.runtime.MutableState cameraEnabled = this.cameraEnabled;
        androidx.compose.runtime.MutableState speakerEnabled = this.speakerEnabled;
        androidx.compose.runtime.MutableState participants = this.participants;
        androidx.compose.runtime.MutableState callState = this.callState;
        app.chat.FamilyStore callConfig = this.callConfig;
        app.chat.ConfigStore mediaConfig = this.mediaConfig;
        androidx.compose.runtime.MutableState localUser = this.localUser;
        androidx.compose.runtime.MutableState onHangUp = this.onHangUp;
        androidx.compose.runtime.MutableState onMute = this.onMute;
        androidx.compose.runtime.MutableState onCameraSwitch = this.onCameraSwitch;
        androidx.compose.runtime.MutableState onError = this.onError;
        androidx.compose.runtime.MutableState onJoin = this.onJoin;
        androidx.compose.runtime.MutableState onLeave = this.onLeave;

        // Arguments keep the constructor's order with the scope removed, plus a trailing null.
        // Reordering would still compile, because most parameters are MutableState, yet it would
        // silently swap the holders.
        app.onboarding.CallStartTask b = new app.onboarding.CallStartTask(roomName, context, micEnabled, cameraEnabled, speakerEnabled, participants, callState, callConfig, mediaConfig, localUser, onHangUp, onMute, onCameraSwitch, onError, onJoin, onLeave, null);
        // Each invoke creates a separate task, so two invocations produce two independent tasks.
        V3.z_2.t(scope, null, null, b, 3);
        return kotlin.Unit.INSTANCE;
    }
}
