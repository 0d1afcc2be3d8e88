/*
 * One-argument callable; updateSentinelConfig takes one to map a config to the next.
 */
package app.functions;

import w3.Function;

public interface OneArgFunction extends Function<Object>, kotlin.jvm.functions.Function1<Object, Object> {
    Object invoke(Object value);
}
