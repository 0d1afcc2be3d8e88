/*
 * Checks how ApiDiagnostics.INSTANCE turns failures into text: an exception becomes its class name
 * and message, and an HTTP failure becomes the status plus usable detail and code from the JSON
 * body.
 */
package org.dalvenex.app.core;

import static org.junit.Assert.*;

import java.io.IOException;

import org.junit.Test;

public class ApiDiagnosticsTest {
    private static final ApiDiagnostics D = ApiDiagnostics.INSTANCE;

    @Test
    public void describeIsSimpleClassNameAndMessage() {
        assertEquals("IOException: timeout", D.describe(new IOException("timeout")));
        assertEquals("IllegalStateException: no message", D.describe(new IllegalStateException()));
        assertEquals("No response — IOException: timeout", D.transportDetail(new IOException("timeout")));
    }

    @Test
    public void failureDetailUsesDetailAndCodeWhenUsable() {
        // A string detail follows the dash and a non-empty code goes in brackets; an empty code is
        // left out, and a non-string detail is dropped while the code stays.
        assertEquals("Server answered HTTP 404 — Not found (missing)",
                D.failureDetail(404, "{\"detail\":\"Not found\",\"code\":\"missing\"}"));
        assertEquals("Server answered HTTP 400 — Bad", D.failureDetail(400, "{\"detail\":\"Bad\",\"code\":\"\"}"));
        assertEquals("Server answered HTTP 409 (dup)", D.failureDetail(409, "{\"detail\":7,\"code\":\"dup\"}"));
    }

    @Test
    public void failureDetailWithNothingUsableIsStatusOnly() {
        // Each body here is empty, not JSON, not an object, or has only empty, null or non-string
        // fields.
        for (String body : new String[] {"", "<html>", "[]", "{\"detail\":\"\",\"code\":null}", "{\"detail\":{}}"}) {
            assertEquals(body, "Server answered HTTP 502", D.failureDetail(502, body));
        }
    }
}
