// Stand-in for the Compose runtime (not served for Android here): the object that the compiler
// plugin makes of a composable lambda. Invoking it runs the lambda's body inside a group with the
// lambda's key.
package androidx.compose.runtime.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Stable

@Stable
interface ComposableLambda :
    Function2<Composer, Int, Any?>,
    Function3<Any?, Composer, Int, Any?>,
    Function4<Any?, Any?, Composer, Int, Any?>,
    Function5<Any?, Any?, Any?, Composer, Int, Any?>,
    Function6<Any?, Any?, Any?, Any?, Composer, Int, Any?>,
    Function7<Any?, Any?, Any?, Any?, Any?, Composer, Int, Any?>,
    Function8<Any?, Any?, Any?, Any?, Any?, Any?, Composer, Int, Any?>,
    Function9<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Composer, Int, Any?>,
    Function10<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Composer, Int, Any?>

/** A composable lambda: [key] names its group, [block] is the lambda the plugin compiled. */
open class ComposableLambdaImpl(val key: Int, private val tracked: Boolean, block: Any?) : ComposableLambda {
    /** The current body; a remembered lambda gets the newest body on every pass. */
    @JvmField
    var block: Any? = block

    fun update(block: Any) {
        this.block = block
    }

    private inline fun run(c: Composer, body: (Composer) -> Any?): Any? {
        c.startRestartGroup(key)
        val result = body(c)
        c.endRestartGroup()
        return result
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(c: Composer, changed: Int): Any? =
        run(c) { LambdaCalls.call(block, it, changed) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, c: Composer, changed: Int): Any? =
        run(c) { LambdaCalls.call(block, p1, it, changed) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, c: Composer, changed: Int): Any? =
        run(c) { LambdaCalls.call(block, p1, p2, it, changed) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, c: Composer, changed: Int): Any? =
        run(c) { LambdaCalls.call(block, p1, p2, p3, it, changed) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, c: Composer, changed: Int): Any? =
        run(c) { LambdaCalls.call(block, p1, p2, p3, p4, it, changed) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, c: Composer, changed: Int): Any? =
        run(c) { LambdaCalls.call(block, p1, p2, p3, p4, p5, it, changed) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, c: Composer, changed: Int): Any? =
        run(c) {
            LambdaCalls.call(block, p1, p2, p3, p4, p5, p6, it, changed)
        }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?, c: Composer, changed: Int,
    ): Any? = run(c) {
        LambdaCalls.call(block, p1, p2, p3, p4, p5, p6, p7, it, changed)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?, p8: Any?, c: Composer, changed: Int,
    ): Any? = run(c) {
        LambdaCalls.call(block, p1, p2, p3, p4, p5, p6, p7, p8, it, changed)
    }
}

/** A composable lambda made inside a composable: remembered, with the newest body. */
fun composableLambda(composer: Composer, key: Int, tracked: Boolean, block: Any): ComposableLambda {
    val slot = composer.rememberedValue()
    val lambda = if (slot is ComposableLambdaImpl && slot.key == key) {
        slot.update(block)
        slot
    } else {
        ComposableLambdaImpl(key, tracked, block).also { composer.updateRememberedValue(it) }
    }
    return lambda
}

/** A composable lambda made outside any composable (a singleton). */
fun composableLambdaInstance(key: Int, tracked: Boolean, block: Any): ComposableLambda =
    ComposableLambdaImpl(key, tracked, block)

@Composable
fun rememberComposableLambda(key: Int, tracked: Boolean, block: Any): ComposableLambda =
    composableLambda(androidx.compose.runtime.currentComposer, key, tracked, block)
