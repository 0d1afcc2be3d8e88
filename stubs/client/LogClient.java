// Stand-in for io.sentry.ISentryClient under the shortened name the code uses (the client a log
// batch is sent through); the served interface does the work.
package client;

public interface LogClient extends io.sentry.ISentryClient {
}
