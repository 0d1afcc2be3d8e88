// Stand-in for kotlin.jvm.functions.Function2 under the shortened name the decompiled code uses,
// with R8's name for invoke: g(a, b).
package K3;

import kotlin.jvm.functions.Function2;

public interface e_2 extends Function2<Object, Object, Object> {
    Object g(Object a, Object b);

    @Override
    default Object invoke(Object a, Object b) {
        return g(a, b);
    }
}
