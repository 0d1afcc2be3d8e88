// Stand-in for an R8 lambda of sentry-android-core's AndroidLoggerBatchProcessor (an AAR), under
// the shortened name the code uses: new l_2(processor, 0) flushes the processor's log batch,
// waiting at most its options' flush timeout.
package io.sentry.android.core;

import io.sentry.logger.d_2;

public final class l_2 implements Runnable {
    private final d_2 processor;
    private final int kind;

    public l_2(d_2 processor, int kind) {
        this.processor = processor;
        this.kind = kind;
    }

    @Override
    public void run() {
        processor.flush(processor.e.getFlushTimeoutMillis());
    }
}
