// Stand-in for Compose UI's HapticFeedback under the shortened name the Java code uses (the value of
// z0.h0_2.l): performHapticFeedback does nothing here (no vibrator).
package o0;

public class a_2 {
    public void a(int type) {
    }

    public void performHapticFeedback(int type) {
        a(type);
    }
}
