// Stand-in for kotlin.Unit under the second shortened name the decompiled code uses: `a` is the one
// value (the decompiled blocks return it as their result).
package w3;

public final class r_2 {
    public static final r_2 a = new r_2();

    private r_2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
