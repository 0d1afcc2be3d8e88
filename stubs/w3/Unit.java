// Stand-in for kotlin.Unit under the shortened name the decompiled code uses: INSTANCE is kotlin's.
package w3;

public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private Unit() {
    }
}
