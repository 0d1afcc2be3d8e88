// Stand-in for Compose foundation's KeyboardOptions under a renamed name the Java code uses:
// new KeyboardConfig(keyboardType, mask).
package app.sentinel;

public class KeyboardConfig extends G.d0_2 {
    public KeyboardConfig(int keyboardType, int mask) {
        super(keyboardType, mask);
    }
}
