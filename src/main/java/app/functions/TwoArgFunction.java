package app.functions;

import w3.Function;

/**
 * Function type with two arguments; suspend lambdas take (scope, continuation).
 */
public interface TwoArgFunction extends Function {
    Object invoke(Object p1, Object p2);
}
