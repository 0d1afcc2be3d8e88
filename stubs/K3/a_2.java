// Stand-in for kotlin.jvm.functions.Function0 under the shortened name the decompiled code uses,
// with R8's name for invoke: a(). It is the code's readable name for a Function0 too
// (app.functions.NoArgFunction), so an object made under either name passes where the other is
// cast to; a class gives its body as a() or as invoke().
package K3;

public interface a_2 extends app.functions.NoArgFunction {
    default Object a() {
        return invoke();
    }

    @Override
    default Object invoke() {
        return a();
    }
}
