// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, on
// Google Maven only, not served here; the push service itself is a host that isn't rebuilt). An
// android.app.Service that hands the app what the push service delivers:
// - a started intent with action "com.google.firebase.MESSAGING_EVENT" whose extras are the message
//   goes to onMessageReceived (or, with message_type "deleted_messages", to onDeletedMessages), and
//   one with action "com.google.firebase.messaging.NEW_TOKEN" and extra "token" to onNewToken; here
//   on the caller's thread, so the work is done when the start returns;
// - onMessageReceived(com.google.firebase.messaging.RemoteMessage) hands the message to the
//   override under the decompiled name (onMessageReceived(messaging.RemoteMessage));
// - on its first creation in an install the stand-in makes up this install's push token, keeps it
//   (shared preferences "standin_push", key "token") and hands it to onNewToken, as the push service
//   does when it first registers an app.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import java.security.SecureRandom;

public class FirebaseMessagingService extends Service {
    private static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

    public FirebaseMessagingService() {
    }

    public void onMessageReceived(messaging.RemoteMessage message) {
    }

    public void onMessageReceived(RemoteMessage message) {
        onMessageReceived((messaging.RemoteMessage) message);
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getSharedPreferences("standin_push", MODE_PRIVATE);
        if (prefs.getString("token", null) == null) {
            String token = makeToken();
            prefs.edit().putString("token", token).apply();
            onNewToken(token);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) handleIntent(intent);
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (ACTION_NEW_TOKEN.equals(action)) {
            String token = extras.getString("token");
            if (token != null) onNewToken(token);
        } else if (ACTION_MESSAGE.equals(action)) {
            if ("deleted_messages".equals(extras.getString("message_type"))) onDeletedMessages();
            else onMessageReceived(new RemoteMessage(extras));
        }
    }

    /** A made-up registration token of the usual shape: an instance id, a colon, a long secret. */
    private static String makeToken() {
        SecureRandom random = new SecureRandom();
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 22; i++) token.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
        token.append(":APA91b");
        for (int i = 0; i < 134; i++) token.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
        return token.toString();
    }
}
