package app.api;

import kotlin.Pair;

public interface ErrorInfoSource {
    /**
     * Status and body as a Pair. This may be null, as TransportFault returns.
     */
    Pair toErrorInfo();
}
