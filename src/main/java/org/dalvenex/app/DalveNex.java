/*
 * Runs once per process start to register the app's notification channels, restore cached CMS
 * strings and start background work chosen by the role stored in ConfigStore. The constructor
 * builds the coroutine scope, and onCreate then launches the startup task in it. Every role gets
 * the service and location starters. Only a "child" role can get the sync schedule, and any role
 * other than "child" or "member" also gets the installer and the organizer tasks. Watchdog work is
 * queued only when protection is enabled or active.
 */
package org.dalvenex.app;

import app.chat.ConfigStore;
import app.chat.FamilyStore;
import app.chat.SecureStorage;

import ui.StartupTask;

import kotlin.jvm.internal.Intrinsics;

import location.Starter;

import coroutines.CoroutineLauncher;
import coroutines.SupervisorJob;

import work.CoreUtils;
import work.ScheduledWork;
import work.WorkRequestBuilder;

import services.ServiceLauncher;

import scheduling.SyncScheduler;
import scheduling.WorkScheduler;

import scopes.AppScope;
import scopes.ThreadPool;

import startup.ChildLocationStarter;
import startup.OrganizerTasks;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;

import support.Installer;

import org.dalvenex.app.core.CmsStringStore;
import org.dalvenex.app.engine.WatchdogWorker;

public final class DalveNex extends Application {
    /**
     * Scope built from a supervisor job plus the ThreadPool dispatcher; onCreate launches the
     * startup task in it, so the scope must exist before onCreate runs.
     */
    public final AppScope scope;

    public DalveNex() {
        SupervisorJob job = CoroutineLauncher.supervisorJob();
        this.scope = CoroutineLauncher.scopeOf(CoreUtils.plus(job, ThreadPool.dispatcher));
    }

    @Override // android.app.Application
    public final void onCreate() {
        super.onCreate();
        ConfigStore config = new ConfigStore(this);
        if (Intrinsics.areEqual(config.role(), "member")) {
            boolean enabled = new FamilyStore(this).load().sharingEnabled;
        }
        // Importance 2 is NotificationManager.IMPORTANCE_LOW, used for the ongoing status
        // channels; the alert channels use 4, IMPORTANCE_HIGH. Creating a channel whose ID already
        // exists does not duplicate it, so repeating this on every launch is harmless.
        NotificationChannel monitorChannel = new NotificationChannel("yamete.monitor", "Night protection", 2);
        monitorChannel.setDescription("Shown while Yamete's night protection is running.");
        getSystemService(NotificationManager.class).createNotificationChannel(monitorChannel);
        NotificationChannel tamperChannel = new NotificationChannel("yamete.tamper", "Tamper alerts", 4);
        tamperChannel.setDescription("Alerts you when Yamete's protection is stopped or its uninstall protection is removed.");
        getSystemService(NotificationManager.class).createNotificationChannel(tamperChannel);
        NotificationChannel timeRequestsChannel = new NotificationChannel("yamete.time_requests", "Time requests", 4);
        timeRequestsChannel.setDescription("Alerts you when a child asks for more screen time.");
        getSystemService(NotificationManager.class).createNotificationChannel(timeRequestsChannel);
        NotificationChannel placeEventsChannel = new NotificationChannel("yamete.place_events", "Place alerts", 4);
        placeEventsChannel.setDescription("Alerts you when a child arrives at or leaves a configured place.");
        getSystemService(NotificationManager.class).createNotificationChannel(placeEventsChannel);
        NotificationChannel locationChannel = new NotificationChannel("yamete.location", "Location sharing", 2);
        locationChannel.setDescription("Shown while this phone is sharing its location with a family organizer.");
        getSystemService(NotificationManager.class).createNotificationChannel(locationChannel);
        NotificationChannel webFilterChannel = new NotificationChannel("yamete.webfilter", "Web filter", 2);
        webFilterChannel.setDescription("Shown while Yamete's web filter is running on this phone.");
        getSystemService(NotificationManager.class).createNotificationChannel(webFilterChannel);
        // The channel name and description come from string resources rather than literals, unlike
        // the channels above.
        NotificationChannel incomingCallChannel = new NotificationChannel("yamete_incoming_call", getString(2131755098), 4);
        incomingCallChannel.setDescription(getString(2131755099));
        // Ringtone sound with notification-ringtone usage.
        incomingCallChannel.setSound(RingtoneManager.getDefaultUri(1), new AudioAttributes.Builder().setUsage(6).build());
        incomingCallChannel.enableVibration(true);
        getSystemService(NotificationManager.class).createNotificationChannel(incomingCallChannel);
        // Mode 0 is MODE_PRIVATE. The cached strings are loaded before the startup task launches,
        // so they are usable from the first screen. getString returns null when nothing has been
        // saved yet, and then loading is skipped.
        SharedPreferences cmsPrefs = getSharedPreferences("yamete_cms", 0);
        Intrinsics.checkNotNullExpressionValue(cmsPrefs, "getSharedPreferences(...)");
        String cachedStrings = cmsPrefs.getString("yamete_cms_strings", null);
        if (cachedStrings != null) {
            CmsStringStore.INSTANCE.loadCached(cachedStrings);
        }
        StartupTask startupTask = new StartupTask(this, null);
        CoroutineLauncher.launch(this.scope, null, null, startupTask, 3);
        // The watchdog is queued under one fixed unique name, so repeated launches reuse that name
        // instead of adding separate entries. Any failure is caught and passed to
        // CoreUtils.failure, so a scheduling error does not stop the rest of onCreate.
        if (config.protectionSettings().isEnabled() || config.hasActiveProtection()) {
            try {
                ScheduledWork watchdogRequest = (ScheduledWork) new WorkRequestBuilder(WatchdogWorker.class).build();
                WorkScheduler.getInstance(this).enqueueUnique("yamete.watchdog", watchdogRequest);
            } catch (Throwable th) {
                CoreUtils.failure(th);
            }
        }
        if (Intrinsics.areEqual(config.role(), "child")) {
            SharedPreferences configPrefs = getApplicationContext().getSharedPreferences("yamete_config", 0);
            Intrinsics.checkNotNullExpressionValue(configPrefs, "getSharedPreferences(...)");
            // Sync is scheduled only for a child device that has a stored device token and a
            // usable child id.
            if (new SecureStorage(this, configPrefs).read("policy_device_token") != null) {
                int childId = configPrefs.getInt("policy_child_id", -1);
                // getInt returns the default -1 when the key is absent, so any negative id counts
                // as missing. For example, 3 schedules sync and -1 does not.
                Integer validChildId = childId >= 0 ? Integer.valueOf(childId) : null;
                if (validChildId != null) {
                    SyncScheduler.schedule(this);
                }
            }
        }
        // Called for every role, unlike the role-gated steps around it.
        ServiceLauncher.start(this);
        String role = config.role();
        // areEqual(null, "child") is false, so an unset role (null) also passes this test and gets
        // the installer.
        if (!Intrinsics.areEqual(role, "child") && !Intrinsics.areEqual(role, "member")) {
            Installer.install(this);
        }
        String role2 = config.role();
        if (!Intrinsics.areEqual(role2, "child") && !Intrinsics.areEqual(role2, "member")) {
            OrganizerTasks.run(this);
        }
        // These two starters are called for every role, after all the role checks.
        Starter.start(this);
        ChildLocationStarter.start(this);
    }
}
