// Stand-in for kotlin.jvm.functions.Function2 under the shortened name the decompiled code uses,
// with R8's name for invoke: g(a, b). It is the code's readable name for a Function2 too
// (app.functions.TwoArgFunction); a class gives its body as g(a, b) or as invoke(a, b).
package K3;

public interface e_2 extends app.functions.TwoArgFunction {
    default Object g(Object a, Object b) {
        return invoke(a, b);
    }

    @Override
    default Object invoke(Object a, Object b) {
        return g(a, b);
    }
}
