// Stand-in for io.sentry.logger.LoggerBatchProcessor under the shortened name the code uses: the
// served processor (batches log events and sends them through the client), with `e` = its options
// and a(isRestarting) = close. The third constructor argument is R8's; the served processor has
// no such parameter, so it is not used.
package io.sentry.logger;

import client.LogClient;
import io.sentry.J2_2;

public class d_2 extends LoggerBatchProcessor {
    public final J2_2 e;

    public d_2(J2_2 options, LogClient client, int unused) {
        super(options, client);
        this.e = options;
    }

    public void a(boolean isRestarting) {
        close(isRestarting);
    }
}
