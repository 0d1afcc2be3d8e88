package app.onboarding;

import androidx.compose.runtime.MutableState;
import app.api.LatestRequest;
import app.coroutines.Coroutines;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import org.dalvenex.app.core.Quota;

/** Starts the request when a device token is set and the quota check reports nothing. */
public final class RequestQuotaAction implements Function0 {
    public final int minutes;
    public final String deviceToken;
    public final CoroutineScope scope;
    public final MutableState<Boolean> loadingState;
    public final MutableState<String> errorState;
    public final String date;
    public final MutableState<Boolean> askingState;
    public final MutableState<LatestRequest> resultState;

    public RequestQuotaAction(
        int minutes, String deviceToken, CoroutineScope scope, MutableState<Boolean> loadingState,
        MutableState<String> errorState, String date, MutableState<Boolean> askingState,
        MutableState<LatestRequest> resultState){

        this.minutes = minutes;
        this.deviceToken = deviceToken;
        this.scope = scope;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.date = date;
        this.askingState = askingState;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke() {
        String deviceToken = this.deviceToken;
        // A null device token makes the click a no-op: no loading flag and no request.
        if (deviceToken != null) {
            Quota quota = Quota.INSTANCE;
            int minutes = this.minutes;
            // Proceeds only when validation returns an empty result; any reported entry leaves
            // every state untouched.
            if (quota.validateRequest(minutes).isEmpty()) {
                Boolean loading = Boolean.TRUE;
                MutableState<Boolean> loadingState = this.loadingState;
                // Loading is set and the old error cleared before launch, so the UI changes state
                // at once, not when the coroutine first runs.
                loadingState.setValue(loading);
                MutableState<String> errorState = this.errorState;
                errorState.setValue(null);
                // The routine receives the same states so it can report the result, the error and
                // the end of loading (in its order: the result, the form's ack, the error, loading).
                SubmitFormRoutine routine = new SubmitFormRoutine(
                    deviceToken, minutes, this.date, this.resultState,
                        this.askingState, errorState, loadingState, null);

                Coroutines.launch(this.scope, null, null, routine, 3);
            }
        }

        return Unit.INSTANCE;
    }
}
