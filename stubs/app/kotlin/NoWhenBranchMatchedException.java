// Stand-in for kotlin.NoWhenBranchMatchedException under a renamed name the decompiled code uses.
package app.kotlin;

public class NoWhenBranchMatchedException extends kotlin.NoWhenBranchMatchedException {
    public NoWhenBranchMatchedException() {
        super();
    }
}
