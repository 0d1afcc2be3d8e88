// Stand-in for kotlin.Unit under a renamed name the decompiled code uses: INSTANCE is kotlin's.
package lang;

public final class UnitValue {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private UnitValue() {
    }
}
