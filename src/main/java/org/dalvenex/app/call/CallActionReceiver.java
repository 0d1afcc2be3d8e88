/*
 * Receives broadcasts that carry an incoming_call_id extra and hands the work to a CallActionTask.
 * The task gets the intent, the chat repository, the call id, the context and the goAsync pending
 * result. It runs on its own scope, built from a fresh supervisor job and the immediate
 * dispatcher.
 */
package org.dalvenex.app.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import calls.CallActionTask;

import app.chat.ChatRepository;

import coroutines.CompletableJob;
import coroutines.CoroutineLauncher;
import coroutines.Dispatchers;

import dispatch.Dispatch;

import kotlin.jvm.internal.Intrinsics;

import scheduling.CoroutineContext;

import work.ResultKt;

/**
 * Handles the Answer / Decline actions of the incoming-call notification.
 * The work runs in a coroutine inside a goAsync() window so the receiver
 * returns immediately.
 */
public final class CallActionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        ChatRepository repo = ChatRepository.Companion.get(context);
        String callId = intent.getStringExtra("incoming_call_id");
        // A broadcast without a call id stops here, before goAsync is called, so no pending result
        // is opened for it.
        if (callId == null) return;

        // The pending result goes to the task, which keeps running after onReceive returns; this
        // method never finishes it itself.
        final android.content.BroadcastReceiver.PendingResult pending = goAsync();
        CompletableJob job = CoroutineLauncher.supervisorJob();
        CoroutineContext defaultDispatcher = Dispatchers.Default;
        // Each broadcast gets its own supervisor job, so a failing task does not cancel tasks
        // launched by other broadcasts.
        CoroutineLauncher.launch(CoroutineLauncher.scope(ResultKt.plus(job, Dispatch.dispatcher.immediate)), null, null,
                new CallActionTask(intent, repo, callId, context, pending, null), 3);
    }
}
