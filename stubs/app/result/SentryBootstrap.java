// Stand-in for androidx.profileinstaller's ProfileInstaller (not served), under the name the code
// gives it: init(context, executor, diagnostics, force) = writeProfile, `options` =
// EMPTY_DIAGNOSTICS. The profile it would install is the app's asset dexopt/baseline.prof, for
// ART to compile ahead of time; this build has none, and a JVM has no ART, so on the executor it
// reports "profile not found" (6) or "unsupported ART version" (3).
package app.result;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

public final class SentryBootstrap {
    public static final int RESULT_UNSUPPORTED_ART_VERSION = 3;
    public static final int RESULT_BASELINE_PROFILE_NOT_FOUND = 6;

    public static final io.sentry.util.g_2 options = (code, data) -> { };

    public static void init(Context context, Executor executor, io.sentry.util.g_2 diagnostics, boolean force) {
        executor.execute(() -> {
            try (InputStream profile = context.getAssets().open("dexopt/baseline.prof")) {
                diagnostics.onResultReceived(RESULT_UNSUPPORTED_ART_VERSION, null);
            } catch (IOException missing) {
                diagnostics.onResultReceived(RESULT_BASELINE_PROFILE_NOT_FOUND, missing);
            }
        });
    }

    private SentryBootstrap() {
    }
}
