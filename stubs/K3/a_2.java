// Stand-in for kotlin.jvm.functions.Function0 under the shortened name the decompiled code uses:
// its body is a(); invoke() hands on to it, so the object is a kotlin Function0 too.
package K3;

public interface a_2 extends kotlin.jvm.functions.Function0<Object> {
    Object a();

    @Override
    default Object invoke() {
        return a();
    }
}
