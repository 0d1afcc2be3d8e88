// Stand-in for sentry-android-core's SentryAndroidOptions (an AAR): Sentry's options on Android,
// here the served options (under the code's shortened name) with nothing added.
package io.sentry.android.core;

public class SentryAndroidOptions extends io.sentry.J2_2 {
}
