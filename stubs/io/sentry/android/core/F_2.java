// Stand-in for sentry-android-core's AppState.AppStateListener (an AAR) under the shortened name
// the code uses: e() = onForeground, h() = onBackground.
package io.sentry.android.core;

public interface F_2 {
    void e();

    void h();
}
