// Stand-in for androidx.profileinstaller's ProfileInstaller.DiagnosticsCallback (not served; R8
// moved it into a Sentry package), under the shortened name the code uses: what the profile
// writer reports, a result code and its data.
package io.sentry.util;

public interface g_2 {
    void onResultReceived(int code, Object data);
}
