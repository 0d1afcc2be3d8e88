// Stand-in for Compose foundation's KeyboardOptions under the shortened name the Java code uses:
// new G.d0_2(keyboardType, mask) (6 Email, 8 NumberPassword; the mask leaves the rest default).
package G;

import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.ui.text.input.ImeAction;
import androidx.compose.ui.text.input.KeyboardCapitalization;
import androidx.compose.ui.text.input.KeyboardType;

public class d0_2 {
    public final int keyboardType;

    public d0_2(int keyboardType, int mask) {
        this.keyboardType = keyboardType;
    }

    public d0_2(int keyboardType) {
        this(keyboardType, 0);
    }

    public KeyboardOptions options() {
        return new KeyboardOptions(KeyboardCapitalization.Companion.getNone(), null, new KeyboardType(keyboardType),
                ImeAction.Companion.getDefault());
    }
}
