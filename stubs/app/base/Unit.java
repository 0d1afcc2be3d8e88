// Stand-in for kotlin.Unit under a renamed name the decompiled code uses: INSTANCE is its one value
// (the decompiled blocks return it as their result).
package app.base;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
