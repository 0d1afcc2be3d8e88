/*
 * Routes each data push by its "type" value. "policy" enqueues a policy refresh, and
 * "incoming_call" posts a ringing notification and starts a delayed task through CallRinger.
 * "mute" sets the mute flag, and "place_event" enqueues one ArrivalWorker request; a missing or
 * unknown type does nothing. The call path shares CallRinger's static ringingCallId and ringJob,
 * and its notification buttons lead to CallActionReceiver or MainActivity with the same call
 * extras. New push tokens are written to PushTokenStore's preferences and then synced.
 */
package org.dalvenex.app.call;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import background.Analytics;
import background.PolicyRefresh;

import app.call.CallPhase;
import calls.CallRinger;
import app.call.CallUiState;
import app.call.CallManager;
import calls.PushTokenStore;
import app.call.StartCallAfterDelay;

import app.chat.ChatRepository;

import collection.ArrayMap;
import collection.SimpleArrayMap;

import collections.ListUtils;

import com.google.firebase.messaging.FirebaseMessagingService;

import coroutines.CoroutineLauncher;
import coroutines.Job;

import app.onboarding.RepoDialogs;

import dispatch.TransportError;

import io.sentry.config.MuteControl;
import io.sentry.hints.RepositoryProvider;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import messaging.RemoteMessage;

import network.NetworkRequestCompat;

import notification.NotificationAction;
import notification.NotificationBuilder;

import org.dalvenex.app.MainActivity;
import org.dalvenex.app.engine.ArrivalWorker;
import org.dalvenex.app.engine.PolicySyncWorker;

import permissions.PermissionCheck;

import requests.WorkRequestBuilder;

import work.Constraints;
import work.OneTimeWorkRequest;
import work.OneTimeWorkRequestBuilder;
import work.ResultKt;

/**
 * Handles data-only FCM pushes: policy refresh, incoming calls, mute
 * changes and place events, and stores new push tokens.
 */
public final class CallPushService extends FirebaseMessagingService {
    @Override
    public final void onNewToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        PushTokenStore store = PushTokenStore.Companion.get(this);
        // SharedPreferences.apply() updates the in-memory values at once, so a sync() that reads
        // these preferences already sees the new token.
        store.storage.preferences.edit().putString("fcm_push_token", token).apply();
        store.sync();
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        Object obj = ((ArrayMap) message.getData()).get("type");
        if (obj != null) {
            // The switch matches on the string's hash code, and each case then confirms with
            // equals. A different type whose hash collides hits break, leaves the switch and ends
            // the method without action.
            switch (((String) obj).hashCode()) {
                case -982670030:
                    if (!obj.equals("policy")) break;
                    Object workerCompanion = PolicySyncWorker.Companion;
                    PolicyRefresh.enqueue(this);
                    return;
                case -822844713:
                    if (!obj.equals("incoming_call")) break;
                    RepositoryProvider repositories = ChatRepository.Companion;
                    ChatRepository repo = repositories.get(this);
                    // The push is dropped when no account is signed in or when calls are blocked.
                    if (repo.currentAccount() == null ||
                            ((Boolean) repo.callsBlocked.getValue()).booleanValue()) return;
                    CallManager callEntry = RepoDialogs.getOrCreateState(this, repo);
                    // It rings only when the phone is fully idle: phase IDLE, no active call id
                    // and no call being started. A push that arrives during a call falls through
                    // to the return below and is ignored.
                    if (((CallUiState) callEntry.callState.getValue()).phase == CallPhase.IDLE &&
                            callEntry.activeCallId == null && !callEntry.callStarting) {
                        // call_id, thread_id and caller_key are required. kind and caller_name may
                        // be absent; they then go into the extras as null.
                        if (((ArrayMap) message.getData()).get("call_id") == null ||
                                ((ArrayMap) message.getData()).get("thread_id") == null ||
                                ((ArrayMap) message.getData()).get("caller_key") == null) return;
                        repo.onIncomingCall();
                        TransportError ringScope = CallRinger.scope;
                        Map<String, String> data = message.getData();
                        Intrinsics.checkNotNullExpressionValue(data, "getData(...)");
                        NotificationManager manager = getSystemService(NotificationManager.class);
                        if (manager == null) return;
                        SimpleArrayMap callData = (ArrayMap) data;
                        String callId = (String) callData.get("call_id");
                        if (callId == null) return;
                        // One extras intent is copied into the content, answer and decline
                        // intents, so MainActivity and CallActionReceiver read the same call
                        // fields under the same keys.
                        Intent extras = new Intent().putExtra("incoming_call_id", (String) callData.get("call_id"))
                                .putExtra("incoming_call_thread", (String) callData.get("thread_id"))
                                .putExtra("incoming_call_kind", (String) callData.get("kind"))
                                .putExtra("incoming_call_caller_key", (String) callData.get("caller_key"))
                                .putExtra("incoming_call_caller_name", (String) callData.get("caller_name"));
                        Intrinsics.checkNotNullExpressionValue(extras, "putExtra(...)");
                        // Request codes 0 (content), 1 (decline) and 2 (answer) keep the
                        // PendingIntents distinct. This matters most for content and the activity
                        // form of answer, which would otherwise match, since both target
                        // MainActivity with equal extras.
                        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                                new Intent(this, MainActivity.class).putExtras(extras), 201326592);
                        // Without the microphone permission, answering has to go through the activity.
                        PendingIntent answerIntent = PermissionCheck.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0
                                ? PendingIntent.getBroadcast(this, 2,
                                new Intent(this, CallActionReceiver.class)
                                .setAction("org.dalvenex.app.action.ANSWER_CALL").putExtras(extras), 201326592)
                                : PendingIntent.getActivity(this, 2,
                                new Intent(this, MainActivity.class).putExtras(extras), 201326592);
                        NotificationBuilder builder = new NotificationBuilder(this, "yamete_incoming_call");
                        builder.notification.icon = 2131230846;
                        String callerName = (String) callData.get("caller_name");
                        // If the push has no caller name, a string resource becomes the title.
                        if (callerName == null) {
                            callerName = getString(2131755104);
                            Intrinsics.checkNotNullExpressionValue(callerName, "getString(...)");
                        }
                        builder.contentTitle = NotificationBuilder.limitLength(callerName);
                        builder.contentText = NotificationBuilder.limitLength(getString(2131755105));
                        builder.category = "call";
                        builder.priority = 2;
                        builder.setFlag(2, true);
                        builder.contentIntent = contentIntent;
                        // The same intent serves both a tap on the notification and the
                        // full-screen launch.
                        builder.fullScreenIntent = contentIntent;
                        builder.setFlag(128, true);
                        String declineLabel = getString(2131755116);
                        PendingIntent declineIntent = PendingIntent.getBroadcast(this, 1,
                                new Intent(this, CallActionReceiver.class)
                                .setAction("org.dalvenex.app.action.DECLINE_CALL").putExtras(extras),
                                201326592);
                        // Decline is added before answer, and actions appear in the order they are
                        // added.
                        builder.actions.add(new NotificationAction(0, declineLabel, declineIntent));
                        String answerLabel = getString(2131755095);
                        builder.actions.add(new NotificationAction(0, answerLabel, answerIntent));
                        // 60000 ms, one minute, is set as the notification's timeout.
                        builder.timeoutAfter = 60000L;
                        Notification notification = builder.build();
                        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
                        // The fixed id 43 means a later incoming call replaces this notification
                        // instead of adding a second one.
                        manager.notify(43, notification);
                        // The ringing call id is kept in static CallRinger state, where other code
                        // can see which call is ringing.
                        CallRinger.ringingCallId = callId;
                        ChatRepository ringRepo = repositories.get(this);
                        // Any earlier ring job is cancelled before the new one is stored, so
                        // CallRinger tracks at most one pending job.
                        Job previousJob = CallRinger.ringJob;
                        if (previousJob != null) {
                            previousJob.cancel(null);
                        }
                        CallRinger.ringJob = CoroutineLauncher.launch(CallRinger.scope, null, null,
                                new StartCallAfterDelay(ringRepo, callId, this, null), 3);
                    }
                    return;
                case 3363353:
                    if (!obj.equals("mute")) break;
                    // Only the exact string "true" mutes. Any other value, or a missing "muted"
                    // key, makes areEqual false and so unmutes.
                    MuteControl.setMuted(this, Intrinsics.areEqual(((ArrayMap) message.getData()).get("muted"), "true"));
                    return;
                case 331648354:
                    if (!obj.equals("place_event")) break;
                    try {
                        WorkRequestBuilder builder = new OneTimeWorkRequestBuilder(ArrivalWorker.class);
                        Object networkDefaults = NetworkRequestCompat.Companion;
                        // triggers is never filled, so the Constraints get an empty trigger set.
                        LinkedHashSet triggers = new LinkedHashSet<>();
                        NetworkRequestCompat networkRequest = new NetworkRequestCompat(null);
                        Set triggerSet = ListUtils.toSet(triggers);
                        OneTimeWorkRequest request = (OneTimeWorkRequest) ((OneTimeWorkRequestBuilder) builder.setConstraints(
                                new Constraints(networkRequest, 2, false, false, false, false, -1L, -1L, triggerSet)))
                                .build();
                        // Every place event enqueues under the same name,
                        // "yamete.place_events.now".
                        Analytics.getInstance(this)
                                .enqueue("yamete.place_events.now", request);
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                    }
                    return;
            }
        }
    }
}
