// Stand-in for Compose UI text's TextAlign (boxed) under a renamed name the Java code uses (it
// goes in Text's textAlign slot): new KeyboardOptions(3) is TextAlign.Center.
package app.textstyle;

public class KeyboardOptions extends U0.k_2 {
    public KeyboardOptions(int value) {
        super(value);
    }
}
