// Stand-in for kotlin.jvm.functions.Function3 under the shortened name the decompiled code uses,
// with R8's name for invoke: e(p1, p2, p3). It is the code's readable name for a Function3 too
// (app.functions.ThreeArgFunction); a class gives its body as e(...) or as invoke(...).
package K3;

public interface f_2 extends app.functions.ThreeArgFunction {
    default Object e(Object p1, Object p2, Object p3) {
        return invoke(p1, p2, p3);
    }

    @Override
    default Object invoke(Object p1, Object p2, Object p3) {
        return e(p1, p2, p3);
    }
}
