/*
 * Sealed error source: only ChatResponse and TransportFault may supply toErrorInfo.
 */
package app.api;

import kotlin.Pair;

public sealed interface ErrorInfoSource permits ChatResponse, TransportFault {
    Pair<Integer, String> toErrorInfo();
}
