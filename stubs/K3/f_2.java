// Stand-in for kotlin.jvm.functions.Function3 under the shortened name the decompiled code uses:
// its body is e(p1, p2, p3); invoke(p1, p2, p3) hands on to it.
package K3;

public interface f_2 extends kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    Object e(Object p1, Object p2, Object p3);

    @Override
    default Object invoke(Object p1, Object p2, Object p3) {
        return e(p1, p2, p3);
    }
}
