// Stand-in for Compose UI text's TextAlign (a boxed value class) under the shortened name the Java
// code uses: new U0.k_2(3) is TextAlign.Center.
package U0;

import androidx.compose.ui.text.style.TextAlign;

public class k_2 {
    public final int value;

    public k_2(int value) {
        this.value = value;
    }

    public TextAlign align() {
        return new TextAlign(value);
    }
}
