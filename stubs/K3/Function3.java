// Stand-in for kotlin.jvm.functions.Function3 under the renamed name the decompiled code uses.
package K3;

public interface Function3 extends kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
}
