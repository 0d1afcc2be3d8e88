// Stand-in for Compose UI unit's TextUnitKt (R8-merged with a kotlin helper) under the shortened
// name the Java code uses: u(n) = n.sp, as the bare long the Java code passes (see JavaArgs).
package S3;

public final class k_2 {
    private k_2() {
    }

    public static long u(int value) {
        return androidx.compose.material3.JavaArgs.sp(value);
    }
}
