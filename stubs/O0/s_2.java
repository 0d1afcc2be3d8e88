// Stand-in for Compose UI text's PasswordVisualTransformation under the shortened name the Java
// code uses: new O0.s_2() is one (the text field shows dots).
package O0;

public class s_2 extends androidx.compose.ui.text.input.PasswordVisualTransformation {
    public s_2() {
        super('\u2022');
    }
}
