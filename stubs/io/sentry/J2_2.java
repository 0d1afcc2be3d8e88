// Stand-in for io.sentry.SentryOptions under the shortened name the code uses: the served options,
// whose logger also answers R8's name l(level, error, message) for log.
package io.sentry;

public class J2_2 extends SentryOptions {
    /** The served ILogger, with R8's name for log(level, throwable, message). */
    public interface Logger extends ILogger {
        default void l(j2_2 level, Throwable error, String message) {
            log(level.level, error, message);
        }
    }

    @Override
    public Logger getLogger() {
        ILogger logger = super.getLogger();
        return new Logger() {
            @Override
            public void log(SentryLevel level, String message, Object... args) {
                logger.log(level, message, args);
            }

            @Override
            public void log(SentryLevel level, String message, Throwable error) {
                logger.log(level, message, error);
            }

            @Override
            public void log(SentryLevel level, Throwable error, String message, Object... args) {
                logger.log(level, error, message, args);
            }

            @Override
            public boolean isEnabled(SentryLevel level) {
                return logger.isEnabled(level);
            }
        };
    }
}
