// Stand-in for kotlin.jvm.functions.Function2 under the renamed name the decompiled code uses (the
// same thing as app.functions.TwoArgFunction).
package K3;

public interface Function2 extends app.functions.TwoArgFunction {
}
