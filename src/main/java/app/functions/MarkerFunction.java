/*
 * Function subtype that declares no method of its own.
 */
package app.functions;

import w3.Function;

public interface MarkerFunction extends Function {
}
