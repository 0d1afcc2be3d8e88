package services;

import android.content.Context;
import android.content.Intent;

import java.time.LocalDateTime;

import app.chat.ConfigStore;

import org.dalvenex.app.core.SentinelConfig;
import org.dalvenex.app.engine.MonitorService;

/**
 * Starts the monitor service when protection should run now (enabled and inside the guard window),
 * and stops it otherwise. Called at app start, by the watchdog and when protection resumes.
 */
public final class ServiceLauncher {
    private ServiceLauncher() {
    }

    public static void start(Context context) {
        SentinelConfig config = new ConfigStore(context).getSentinelConfig();
        Intent intent = new Intent(context, MonitorService.class);
        if (config.serviceShouldRun(LocalDateTime.now())) {
            context.startForegroundService(intent);
        } else {
            context.stopService(intent);
        }
    }
}
