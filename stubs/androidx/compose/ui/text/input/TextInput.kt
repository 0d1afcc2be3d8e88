// Stand-in for Compose UI text input (not served for Android here): keyboard type, IME action and
// visual transformations, as the text field stand-in maps them to EditText input types.
package androidx.compose.ui.text.input

import androidx.compose.runtime.Immutable

@Immutable
data class KeyboardType(val value: Int) {
    companion object {
        val Unspecified = KeyboardType(0)
        val Text = KeyboardType(1)
        val Ascii = KeyboardType(2)
        val Number = KeyboardType(3)
        val Phone = KeyboardType(4)
        val Uri = KeyboardType(5)
        val Email = KeyboardType(6)
        val Password = KeyboardType(7)
        val NumberPassword = KeyboardType(8)
        val Decimal = KeyboardType(9)
    }
}

@Immutable
data class ImeAction(val value: Int) {
    companion object {
        val Default = ImeAction(1)
        val None = ImeAction(0)
        val Go = ImeAction(2)
        val Search = ImeAction(3)
        val Send = ImeAction(4)
        val Previous = ImeAction(5)
        val Next = ImeAction(6)
        val Done = ImeAction(7)
    }
}

@Immutable
data class KeyboardCapitalization(val value: Int) {
    companion object {
        val None = KeyboardCapitalization(0)
        val Characters = KeyboardCapitalization(1)
        val Words = KeyboardCapitalization(2)
        val Sentences = KeyboardCapitalization(3)
    }
}

/** How a text field shows its text. */
interface VisualTransformation {
    companion object {
        val None: VisualTransformation = object : VisualTransformation {
            override fun toString() = "VisualTransformation.None"
        }
    }
}

/** Shows the text as dots (an EditText password input type). */
open class PasswordVisualTransformation(val mask: Char = '\u2022') : VisualTransformation
