package org.dalvenex.app.core;

/**
 * Pure policy-sync response classifier.
 *
 * 200 → apply (or reject when the body can't be parsed), 304 → not modified,
 * 401 → unpaired, other → no-op.
 */
public final class PolicySyncClassifier {
    public static final PolicySyncClassifier INSTANCE = new PolicySyncClassifier();

    private PolicySyncClassifier() {}

    /**
     * @param httpStatus  HTTP status code from the server.
     * @param body        Response body string (used on 200 to parse the policy).
     * @param etag        Raw ETag value from the response headers (for 200).
     * @return            A SyncOutcome describing exactly what the caller
     *                    should do.
     */
    public static SyncOutcome classify(int httpStatus, String body, String etag) {
        switch (httpStatus) {
            case 200: {
                // A 200 whose body does not parse yields Rejected, and its ETag is dropped. Only
                // Apply carries the ETag.
                PolicyEnvelope env = PolicyEnvelope.Companion.parse(body);
                if (env != null) {
                    return new SyncOutcome.Apply(env, etag);
                } else {
                    return SyncOutcome.Rejected.INSTANCE;
                }
            }
            case 304:
                return SyncOutcome.NotModified.INSTANCE;
            case 401:
                return SyncOutcome.Unpaired.INSTANCE;
            // Every other status, including other 2xx and all 5xx, changes nothing.
            default:
                return SyncOutcome.TransportNoop.INSTANCE;
        }
    }
}
