/*
 * Failure codes that Quota's validators return; an empty list means valid input.
 */
package org.dalvenex.app.core;

public enum QuotaError {
    LIMIT_OUT_OF_RANGE,
    TOO_MANY_ALLOWED,
    ALLOWED_PACKAGE_TOO_LONG,
    REQUEST_OUT_OF_RANGE,
}
