// Stand-in for kotlin.jvm.functions.Function1 under the shortened name the decompiled code uses:
// its body is h(p1); invoke(p1) hands on to it.
package K3;

public interface c_2 extends kotlin.jvm.functions.Function1<Object, Object> {
    Object h(Object p1);

    @Override
    default Object invoke(Object p1) {
        return h(p1);
    }
}
