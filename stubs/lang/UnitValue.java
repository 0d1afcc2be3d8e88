// Stand-in for kotlin.Unit under a renamed name the decompiled code uses: INSTANCE is its one value
// (the decompiled blocks return it as their result).
package lang;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
