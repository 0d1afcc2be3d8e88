// Stand-in for Compose UI (not served for Android here): composed modifiers. The factory runs when
// the modifier is materialized for a node.
package androidx.compose.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** A modifier made by a composable factory when a node takes it. */
class ComposedModifier(val factory: @Composable Modifier.() -> Modifier) : Modifier.Element

fun Modifier.composed(factory: @Composable Modifier.() -> Modifier): Modifier = this then ComposedModifier(factory)

/** Runs the factories of the composed elements of [modifier]. */
fun Composer.materialize(modifier: Modifier): Modifier = materializeModifier(this, modifier)

@Suppress("UNCHECKED_CAST")
fun materializeModifier(composer: Composer, modifier: Modifier): Modifier {
    if (!modifier.any { it is ComposedModifier }) return modifier
    composer.startReplaceGroup(0x48ae8da7)
    val result = modifier.foldIn<Modifier>(Modifier) { acc, element ->
        acc then if (element is ComposedModifier) {
            val factory = element.factory as Function3<Modifier, Composer, Int, Modifier>
            materializeModifier(composer, factory(Modifier, composer, 0))
        } else {
            element
        }
    }
    composer.endReplaceGroup()
    return result
}
