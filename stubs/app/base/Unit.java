// Stand-in for kotlin.Unit under a renamed name the decompiled code uses: INSTANCE is kotlin's.
package app.base;

public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private Unit() {
    }
}
