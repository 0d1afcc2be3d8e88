/*
 * Main screen that registers an activity-result launcher while it is being constructed. onCreate
 * then secures the window, sets up edge-to-edge system bars for the running API level and handles
 * the launching intent. After that it builds the ShieldViewModel, attaches a lifecycle observer
 * and sets the Compose content. onNewIntent repeats only the intent handling, for intents
 * delivered to an already running instance. Incoming calls are written into the shared
 * ChatRepository's incomingCall flow, and deep-link payloads are posted to TraceLog as timestamped
 * events.
 */
package org.dalvenex.app;

import base.BaseActivity;
import base.CallbackHolder;

import app.chat.CallRequest;
import app.chat.ChatRepository;
import app.chat.ConfigStore;
import app.chat.FamilyStore;

import onboarding.RegisterObserver;

import app.setup.ShieldViewModel;
import setup.ViewModelFactory;

import ui.ChatError;
import ui.DeepLinkEvent;
import app.ui.compose.MainLifecycleObserver;
import app.ui.compose.ServiceFactory;
import app.ui.compose.TraceLog;

import jvm.ClassReference;
import kotlin.jvm.internal.Intrinsics;
import jvm.Reflection;

import flow.UiStateFlow;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import activity.EdgeDefaults;
import activity.EdgeToEdgeApi28;
import activity.EdgeToEdgeApi29;
import activity.EdgeToEdgeApi30;
import activity.EdgeToEdgeImpl;
import activity.ResultRegistry;
import activity.ScrimDefaults;
import activity.SystemBarStyle;

import result.LifecycleContainer;
import result.ResultLauncher;

import support.ModelProvider;

import content.ActivityCompose;

import runtime.ComposableLambda;

import java.util.LinkedHashMap;

import org.dalvenex.app.core.OtpLink;

import locale.LocaleContext;

public final class MainActivity extends BaseActivity {
    /**
     * Built in the constructor from the registry, the generated key and the callback; it is used
     * to start activities for a result.
     */
    public final ResultLauncher launcher;

    public MainActivity() {
        CallbackHolder callback = new CallbackHolder(4);
        ServiceFactory contract = new ServiceFactory(0);
        ResultRegistry registry = this.activityResultRegistry;
        Intrinsics.checkNotNullParameter(registry, "registry");
        // A counter value n gives the key "activity_rq#n". Incrementing it means a later
        // registration in this activity never reuses a key.
        String key = "activity_rq#" + this.nextLocalRequestCode.getAndIncrement();
        Intrinsics.checkNotNullParameter(key, "key");
        LifecycleRegistry lifecycle = this.lifecycleRegistry;
        // Registration is refused once the compared state reaches STARTED. Doing it in the
        // constructor keeps it ahead of onStart, so this throw cannot happen here.
        if (lifecycle.d.compareTo(Lifecycle.State.STARTED) >= 0) {
            throw new IllegalStateException(("LifecycleOwner " + this + " is attempting to register while current state is " + lifecycle.d + ". LifecycleOwners must call register before they are STARTED.").toString());
        }
        registry.registerKey(key);
        LinkedHashMap<String, LifecycleContainer> containers = registry.lifecycleContainers;
        LifecycleContainer existing = containers.get(key);
        // An existing container for the key is reused so that observers accumulate; otherwise a
        // new one is bound to this activity's lifecycle.
        LifecycleContainer container = existing == null ? new LifecycleContainer(lifecycle) : existing;
        RegisterObserver observer = new RegisterObserver(registry, key, contract, callback);
        container.lifecycle.a(observer);
        container.observers.add(observer);
        containers.put(key, container);
        this.launcher = new ResultLauncher(registry, key, callback, 0);
    }

    /**
     * Returns without effect on a null intent or when the call id or thread id extra is missing. A
     * missing kind becomes "direct", a missing caller key becomes "", and the caller name may stay
     * null.
     */
    public final void handleIncomingCall(Intent intent) {
        if (intent == null) {
            return;
        }
        String callId = intent.getStringExtra("incoming_call_id");
        if (callId == null) {
            return;
        }
        String threadId = intent.getStringExtra("incoming_call_thread");
        if (threadId == null) {
            return;
        }
        ChatRepository repository = ChatRepository.Companion.getInstance(this);
        String kind = intent.getStringExtra("incoming_call_kind");
        if (kind == null) {
            kind = "direct";
        }
        String callerKey = intent.getStringExtra("incoming_call_caller_key");
        if (callerKey == null) {
            callerKey = "";
        }
        CallRequest callRequest = new CallRequest(callId, threadId, kind, callerKey, intent.getStringExtra("incoming_call_caller_name"));
        UiStateFlow uiStateFlow = repository.incomingCall;
        // Only show the call when no other call is pending.
        if (uiStateFlow.getValue() == null) {
            // compareAndSet(null, ...) also fails if another call is stored between the check and
            // this write, so a pending call is never overwritten.
            uiStateFlow.compareAndSet(null, callRequest);
        }
    }

    /**
     * Static, and ignores an intent without a data string. OtpLink gets the host of API_BASE_URL
     * ("app.example"), and a null payload ends the method.
     */
    public static void handleDeepLink(Intent intent) {
        String dataString;
        OtpLink.Payload payload;
        if (intent == null || (dataString = intent.getDataString()) == null || (payload = OtpLink.INSTANCE.payload(dataString, Uri.parse(BuildConfig.API_BASE_URL).getHost())) == null) {
            return;
        }
        TraceLog.post(new DeepLinkEvent(payload, System.currentTimeMillis()));
    }

    @Override // base.BaseActivity, android.content.ContextWrapper
    public final void attachBaseContext(Context newBase) {
        Intrinsics.checkNotNullParameter(newBase, "newBase");
        // The base context is passed through LocaleContext.wrap before the superclass stores it,
        // so later resource lookups in this activity go through the wrapped context.
        super.attachBaseContext(LocaleContext.wrap(newBase));
    }

    @Override // base.BaseActivity, android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_SECURE: keeps the window out of screenshots and screen recordings.
        getWindow().setFlags(8192, 8192);
        // The first style has zero scrim colors and the second uses the EdgeDefaults colors. Both
        // share the same detector, and setUp receives them as its first two arguments.
        SystemBarStyle lightScrim = new SystemBarStyle(0, 0, ScrimDefaults.detector);
        SystemBarStyle darkScrim = new SystemBarStyle(EdgeDefaults.lightScrim, EdgeDefaults.darkScrim, ScrimDefaults.detector);
        View decorView = getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
        Resources resources = decorView.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "view.resources");
        // The same detector runs on the same resources for both bars, so statusBarDark and
        // navigationBarDark always end up equal here.
        boolean statusBarDark = ((Boolean) ScrimDefaults.detector.invoke(resources)).booleanValue();
        Resources resources2 = decorView.getResources();
        Intrinsics.checkNotNullExpressionValue(resources2, "view.resources");
        boolean navigationBarDark = ((Boolean) ScrimDefaults.detector.invoke(resources2)).booleanValue();
        int i = Build.VERSION.SDK_INT;
        // Chooses by SDK level: 30 and above uses Api30, 29 uses Api29, 28 uses Api28, and older
        // levels use the base EdgeToEdgeImpl. For example, SDK 29 gets EdgeToEdgeApi29.
        EdgeToEdgeImpl edgeToEdge = i >= 30 ? new EdgeToEdgeApi30() : i >= 29 ? new EdgeToEdgeApi29() : i >= 28 ? new EdgeToEdgeApi28() : new EdgeToEdgeImpl();
        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        edgeToEdge.setUp(lightScrim, darkScrim, window, decorView, statusBarDark, navigationBarDark);
        Window window2 = getWindow();
        Intrinsics.checkNotNullExpressionValue(window2, "window");
        edgeToEdge.adjustLayout(window2);
        // Runs after the window is set up and before the content is set, so a link or call carried
        // by the launch intent is handled on the first start.
        handleDeepLink(getIntent());
        handleIncomingCall(getIntent());
        ConfigStore config = new ConfigStore(this);
        FamilyStore familyStore = new FamilyStore(this);
        ChatRepository chatRepository = ChatRepository.Companion.getInstance(this);
        Application application = getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication(...)");
        // Uses this activity's ViewModel store with an application-based factory.
        ModelProvider modelProvider = new ModelProvider(viewModelStore(), new ViewModelFactory(application), defaultCreationExtras());
        ClassReference kClass = Reflection.getOrCreateKotlinClass(ShieldViewModel.class);
        String qualifiedName = kClass.getQualifiedName();
        // Local and anonymous classes have no qualified name, so no lookup key could be built for
        // them.
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        ShieldViewModel shieldViewModel = (ShieldViewModel) modelProvider.get(kClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
        // The observer and the Compose content share the same repository, view model and config
        // instances.
        MainLifecycleObserver mainLifecycleObserver = new MainLifecycleObserver(chatRepository, this, shieldViewModel, config);
        LifecycleRegistry lifecycle = this.lifecycleRegistry;
        lifecycle.a(mainLifecycleObserver);
        ChatError chatError = new ChatError(this, config, shieldViewModel, chatRepository, familyStore, 1);
        ActivityCompose.setContent(this, new ComposableLambda(-1184154849, chatError, true));
    }

    @Override // base.BaseActivity, android.app.Activity
    public final void onNewIntent(Intent intent) {
        // Repeats only the intent handling, since onCreate does not run again for an intent
        // delivered to the existing instance.
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        handleDeepLink(intent);
        handleIncomingCall(intent);
    }
}
