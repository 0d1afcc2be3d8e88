/*
 * NetworkResult variant for a received reply: status code, raw body bytes and headers. Together
 * with TransportOutcome, it is one of the two NetworkResult types in this package.
 */
package app.api;

import java.util.Arrays;
import java.util.LinkedHashMap;

public final class HttpResponse implements NetworkResult {
    public final int status;

    public final byte[] body;

    public final LinkedHashMap headers;

    public HttpResponse(int status, byte[] body, LinkedHashMap headers) {
        this.status = status;
        this.body = body;
        this.headers = headers;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HttpResponse)) {
            return false;
        }
        HttpResponse httpResponse = (HttpResponse) other;
        // Arrays.equals compares the body bytes by content rather than by reference, so two
        // responses whose arrays are separate but identical are equal. headers must be non-null on
        // this side.
        return this.status == httpResponse.status && Arrays.equals(this.body, httpResponse.body) && this.headers.equals(httpResponse.headers);
    }

    public final int hashCode() {
        // Example: status 200, an empty body (Arrays.hashCode gives 1) and empty headers (hash 0)
        // give (1 + 200 × 31) × 31 + 0 = 192231.
        return this.headers.hashCode() + ((Arrays.hashCode(this.body) + (Integer.hashCode(this.status) * 31)) * 31);
    }

    public final String toString() {
        // Arrays.toString prints the bytes as a decimal list such as [72, 105], not as text.
        String bodyText = Arrays.toString(this.body);
        return "Response(status=" + this.status + ", body=" + bodyText + ", headers=" + this.headers + ")";
    }
}
