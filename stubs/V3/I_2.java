// Stand-in for kotlinx.coroutines.Dispatchers under the shortened name the decompiled code uses
// (a = Default).
package V3;

public final class I_2 {
    public static final c4.e_2 a = c4.e_2.INSTANCE;

    private I_2() {
    }
}
