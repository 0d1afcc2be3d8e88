/*
 * No-argument callable returning Object, usable where a Kotlin Function0 is expected.
 */
package app.functions;

import w3.Function;

public interface NoArgFunction extends Function<Object>, kotlin.jvm.functions.Function0<Object> {
    Object invoke();
}
