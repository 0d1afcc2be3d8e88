/*
 * Five-argument callback with fixed String, Integer, DeviceHealth, Object and Serializable
 * parameters.
 */
package app.functions;

import app.api.DeviceHealth;

import w3.Function;

import java.io.Serializable;

public interface FiveArgFunction extends Function {
    Object invoke(String p1, Integer p2, DeviceHealth p3, Object p4, Serializable p5);
}
