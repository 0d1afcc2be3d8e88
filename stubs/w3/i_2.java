// Stand-in for kotlin.NoWhenBranchMatchedException under the second shortened name the decompiled
// code uses.
package w3;

public final class i_2 extends RuntimeException {
    public i_2() {
        super();
    }
}
