// Stand-in for Compose UI unit's TextUnitKt under a renamed name: textUnit(n) = n.sp.
package app.units;

public final class DpValues {
    private DpValues() {
    }

    public static long textUnit(int value) {
        return androidx.compose.material3.JavaArgs.sp(value);
    }
}
