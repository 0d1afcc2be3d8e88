/*
 * Three-argument callable returning Object, usable where a Kotlin Function3 is expected.
 */
package app.functions;

import w3.Function;

public interface ThreeArgFunction extends Function<Object>, kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    Object invoke(Object p1, Object p2, Object p3);
}
