/*
 * Failure codes WebFilterValidator.validate returns, each at most once per list.
 */
package org.dalvenex.app.core;

public enum WebFilterError {
    DOMAIN_INVALID,
    TOO_MANY_DOMAINS,
}
