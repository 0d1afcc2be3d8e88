// Stand-in for kotlin.jvm.functions.Function1 under the shortened name the decompiled code uses,
// with R8's name for invoke: h(p1). It is the code's readable name for a Function1 too
// (app.functions.OneArgFunction); a class gives its body as h(p1) or as invoke(p1).
package K3;

public interface c_2 extends app.functions.OneArgFunction {
    default Object h(Object p1) {
        return invoke(p1);
    }

    @Override
    default Object invoke(Object p1) {
        return h(p1);
    }
}
