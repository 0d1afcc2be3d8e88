/*
 * Holds one HTTP-style reply as a status code, a body and a header map whose values are lists of
 * strings. As an ErrorInfoSource it becomes a (status, body) pair, and firstHeaderValue scans the
 * headers in insertion order. Equality and hashing cover all three fields.
 */
package app.api;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import collections.ListUtils;
import common.ComposableFactory;
import kotlin.Pair;
import text.RetryAfterParser;

public final class ChatResponse implements ErrorInfoSource {
    public final int status;
    public final String body;
    /**
     * Read as header name to value list, so keys must be Strings and values Lists or null.
     */
    public final LinkedHashMap headers;

    public ChatResponse(int status, String body, LinkedHashMap headers) {
        this.status = status;
        this.body = body;
        this.headers = headers;
    }

    @Override
    public final Pair<Integer, String> toErrorInfo() {
        return new Pair(Integer.valueOf(this.status), this.body);
    }

    /**
     * Returns the first value of the first entry whose key RetryAfterParser.namesMatch accepts for
     * name, or null when no key matches or that entry's list is null; when two keys match, the one
     * inserted first wins.
     */
    public final String firstHeaderValue(String name) {
        List value;
        Iterator it = ((Iterable) this.headers.entrySet()).iterator();
        Object match = null;
        while (true) {
            if (!it.hasNext())
                break;
            Object element = it.next();
            String key = (String) ((Map.Entry) element).getKey();
            if (RetryAfterParser.namesMatch(key, name)) {
                match = element;
                break;
            }
        }
        Map.Entry entry = (Map.Entry) match;
        if (entry != null && (value = (List) entry.getValue()) != null) {
            return (String) ListUtils.firstValue(value);
        }
        return null;
    }

    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof ChatResponse)) {
            return false;
        }
        ChatResponse chatResponse = (ChatResponse) other;
        // body and headers are dereferenced directly, so both must be non-null.
        if (this.status != chatResponse.status || !this.body.equals(chatResponse.body) || !this.headers.equals(chatResponse.headers)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.headers.hashCode() + ComposableFactory.hashStep(this.body, Integer.hashCode(this.status) * 31, 31);
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Response(status=");
        stringBuilder.append(this.status);
        stringBuilder.append(", body=");
        stringBuilder.append(this.body);
        stringBuilder.append(", headers=");
        stringBuilder.append(this.headers);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
