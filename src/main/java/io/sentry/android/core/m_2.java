/*
 * Extends the d_2 logger for Android: a() registers this instance through I_2.h before the base
 * handling, and h() queues an l_2 flush task on the options' executor.
 */
package io.sentry.android.core;

import client.LogClient;
import io.sentry.J2_2;
import io.sentry.j2_2;
import io.sentry.logger.d_2;

public final class m_2 extends d_2 implements F_2 {
    public m_2(final SentryAndroidOptions sentryAndroidOptions, final LogClient client, final int n) {
        super(sentryAndroidOptions, client, n);
    }

    @Override
    public final void a(final boolean b) {
        I_2.h.i(this);
        super.a(b);
    }

    @Override
    public final void e() {
    }

    @Override
    public final void h() {
        J2_2 options = this.e;
        try {
            // Any Throwable from getting the executor or submitting is logged at ERROR and not
            // rethrown.
            options.getExecutorService().submit(new l_2(this, 0));
        } catch (Throwable error) {
            options.getLogger().l(j2_2.ERROR, error, "Failed to submit log flush in onBackground()");
        }
    }
}
