/*
 * Two-argument callable; VerifyPinContinuation implements it, taking a scope and a continuation.
 */
package app.functions;

import w3.Function;

public interface TwoArgFunction extends Function<Object>, kotlin.jvm.functions.Function2<Object, Object, Object> {
    Object invoke(Object p1, Object p2);
}
