// Stand-in for Compose material3's DropdownMenuItem under a renamed name the Java code uses:
// dropdownItem(text, onClick, modifier, enabled (folded: default), leadingIcon, trailingIcon,
// composer, changed).
package app.material;

import androidx.compose.material3.JavaArgs;
import androidx.compose.material3.JavaLeaves;
import androidx.compose.runtime.Composer;

public final class MenuComponent {
    private MenuComponent() {
    }

    public static void dropdownItem(Object text, Object onClick, Object modifier, boolean enabled, Object leadingIcon,
                                    Object trailingIcon, Composer composer, int changed) {
        JavaLeaves.dropdownMenuItem(text, onClick, JavaArgs.modifier(modifier, false), true, composer, 0);
    }
}
