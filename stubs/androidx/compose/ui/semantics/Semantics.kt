// Stand-in for Compose UI semantics (not served for Android here): Modifier.semantics and the
// properties the code sets. The view stand-in runs the block when it builds the node's view and
// shows contentDescription (and stateDescription) on it.
package androidx.compose.ui.semantics

import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier

/** What a semantics block writes to (also G0.i_2, the name the Java code gives it). */
interface SemanticsPropertyReceiver : G0.i_2 {
    operator fun <T> set(key: SemanticsPropertyKey<T>, value: T)
}

class SemanticsPropertyKey<T>(val name: String) {
    override fun toString() = "SemanticsPropertyKey: $name"
}

object SemanticsProperties {
    val ContentDescription = SemanticsPropertyKey<List<String>>("ContentDescription")
    val StateDescription = SemanticsPropertyKey<String>("StateDescription")
    val Role = SemanticsPropertyKey<Role>("Role")
    val TestTag = SemanticsPropertyKey<String>("TestTag")
    val Heading = SemanticsPropertyKey<Unit>("Heading")
}

/** The properties a semantics block wrote. */
class SemanticsConfiguration : SemanticsPropertyReceiver {
    val values: MutableMap<SemanticsPropertyKey<*>, Any?> = LinkedHashMap()
    override fun <T> set(key: SemanticsPropertyKey<T>, value: T) {
        values[key] = value
    }

    /**
     * Gives null for a key never set in this stub, unlike Compose's SemanticsConfiguration.get,
     * which throws IllegalStateException.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: SemanticsPropertyKey<T>): T? = values[key] as T?
}

var SemanticsPropertyReceiver.contentDescription: String
    get() = throw UnsupportedOperationException("Semantics properties are write-only here")
    set(value) {
        set(SemanticsProperties.ContentDescription, listOf(value))
    }

var SemanticsPropertyReceiver.stateDescription: String
    get() = throw UnsupportedOperationException("Semantics properties are write-only here")
    set(value) {
        set(SemanticsProperties.StateDescription, value)
    }

var SemanticsPropertyReceiver.role: Role
    get() = throw UnsupportedOperationException("Semantics properties are write-only here")
    set(value) {
        set(SemanticsProperties.Role, value)
    }

var SemanticsPropertyReceiver.testTag: String
    get() = throw UnsupportedOperationException("Semantics properties are write-only here")
    set(value) {
        set(SemanticsProperties.TestTag, value)
    }

fun SemanticsPropertyReceiver.heading() {
    set(SemanticsProperties.Heading, Unit)
}

/** A semantics block on a node. */
open class SemanticsModifier(
    val mergeDescendants: Boolean,
    val clearDescendants: Boolean,
    val properties: SemanticsPropertyReceiver.() -> Unit,
) : Modifier.Element {
    fun configuration(): SemanticsConfiguration = SemanticsConfiguration().apply(properties)
    override fun toString() = "semantics"
}

fun Modifier.semantics(mergeDescendants: Boolean = false, properties: SemanticsPropertyReceiver.() -> Unit): Modifier =
    this then SemanticsModifier(mergeDescendants, false, properties)

/** Modifier.clearAndSetSemantics: the block's properties replace the content's. */
class ClearAndSetSemanticsElement(properties: SemanticsPropertyReceiver.() -> Unit) :
    SemanticsModifier(false, true, properties)

fun Modifier.clearAndSetSemantics(properties: SemanticsPropertyReceiver.() -> Unit): Modifier =
    this then ClearAndSetSemanticsElement(properties)

@Immutable
data class Role(val value: Int) {
    override fun toString() = when (this) {
        Button -> "Button"
        Checkbox -> "Checkbox"
        Switch -> "Switch"
        RadioButton -> "RadioButton"
        Tab -> "Tab"
        Image -> "Image"
        DropdownList -> "DropdownList"
        else -> "Role($value)"
    }

    companion object {
        val Button = Role(0)
        val Checkbox = Role(1)
        val Switch = Role(2)
        val RadioButton = Role(3)
        val Tab = Role(4)
        val Image = Role(5)
        val DropdownList = Role(6)
    }
}
