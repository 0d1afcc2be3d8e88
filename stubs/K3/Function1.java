// Stand-in for kotlin.jvm.functions.Function1 under the renamed name the decompiled code uses (the
// same thing as K3.c_2 and app.functions.OneArgFunction).
package K3;

public interface Function1 extends app.functions.OneArgFunction {
}
