// Stand-in for kotlin.NoWhenBranchMatchedException under the shortened name the decompiled code uses.
package w3;

public class NoWhenBranchMatchedException extends kotlin.NoWhenBranchMatchedException {
    public NoWhenBranchMatchedException() {
        super();
    }
}
