// Stand-in for kotlin.jvm.functions.Function0 under the renamed name the decompiled code uses.
package K3;

public interface Function0 extends kotlin.jvm.functions.Function0<Object> {
}
