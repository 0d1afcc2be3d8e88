/*
 * Four-argument callable returning Object, usable where a Kotlin Function4 is expected.
 */
package app.functions;

import w3.Function;

public interface FourArgFunction extends Function<Object>, kotlin.jvm.functions.Function4<Object, Object, Object, Object, Object> {
    Object invoke(Object p1, Object p2, Object p3, Object p4);
}
