/*
 * Formats failures as one-line text. describe gives the exception's simple class name and message,
 * and transportDetail prefixes that for calls that got no response. failureDetail turns an HTTP
 * status and a response body into a sentence, adding the JSON "detail" and "code" fields when they
 * are present.
 */
package org.dalvenex.app.core;

import hashing.HashUtils;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ApiDiagnostics {
    public static final ApiDiagnostics INSTANCE = new ApiDiagnostics();

    private ApiDiagnostics() {
    }

    /**
     * Example: an IOException with a null message gives "IOException: no message".
     */
    public static String describe(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "error");
        StringBuilder sb = new StringBuilder();
        sb.append(error.getClass().getSimpleName());
        sb.append(": ");
        String message = error.getMessage();
        if (message == null) {
            message = "no message";
        }
        sb.append(message);
        return sb.toString();
    }

    /**
     * A body that is not a JSON object leaves json null, so both fields are null. Non-string or
     * empty values are also treated as absent.
     */
    public static String failureDetail(int code, String body) {
        Object detailValue;
        String codeText;
        Object codeValue;
        String errorCode = null;
        Intrinsics.checkNotNullParameter(body, "body");
        JSONObject json = null;
        try {
            json = new JSONObject(body);
        } catch (Exception ignored) {
        }
        if (json != null) {
            detailValue = json.opt("detail");
        } else {
            detailValue = null;
        }
        String detail = detailValue instanceof String ? (String) detailValue : null;
        if (detail == null || detail.length() <= 0) {
            detail = null;
        }
        if (json != null) {
            codeValue = json.opt("code");
        } else {
            codeValue = null;
        }
        if (codeValue instanceof String) {
            codeText = (String) codeValue;
        } else {
            codeText = null;
        }
        if (codeText != null && codeText.length() > 0) {
            errorCode = codeText;
        }
        // Example: 404 with {"detail":"Not found","code":"nf"} gives "Server answered HTTP 404 —
        // Not found (nf)"; with only "code" it gives "Server answered HTTP 404 (nf)".
        if (detail != null && errorCode != null) {
            return "Server answered HTTP " + code + " — " + detail + " (" + errorCode + ")";
        }
        if (detail != null) {
            return "Server answered HTTP " + code + " — " + detail;
        }
        if (errorCode != null) {
            return "Server answered HTTP " + code + " (" + errorCode + ")";
        }
        return HashUtils.concat(code, "Server answered HTTP ");
    }

    public static String transportDetail(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "error");
        return "No response — " + describe(error);
    }
}
