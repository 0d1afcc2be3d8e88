// Stand-in for Compose runtime-saveable (not served for Android here): rememberSaveable remembers
// (there is no saved-instance-state registry in the stand-in); the saver is carried.
package androidx.compose.runtime.saveable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Receiver of a saver's save block: says whether a value can be saved. */
fun interface SaverScope {
    fun canBeSaved(value: Any): Boolean
}

interface Saver<Original, Saveable : Any> {
    fun SaverScope.save(value: Original): Saveable?
    fun restore(value: Saveable): Original?
}

fun <Original, Saveable : Any> Saver(
    save: SaverScope.(value: Original) -> Saveable?,
    restore: (value: Saveable) -> Original?,
): Saver<Original, Saveable> = object : Saver<Original, Saveable> {
    override fun SaverScope.save(value: Original): Saveable? = save.invoke(this, value)
    override fun restore(value: Saveable): Original? = restore.invoke(value)
}

fun <T> autoSaver(): Saver<T, Any> = Saver(save = { it }, restore = {
    @Suppress("UNCHECKED_CAST")
    it as T
})

fun <T> mapSaver(
    save: SaverScope.(value: T) -> Map<String, Any?>,
    restore: (Map<String, Any?>) -> T?,
): Saver<T, Any> = Saver(
    save = { value -> save(value).flatMap { listOf(it.key, it.value) } },
    restore = { list ->
        @Suppress("UNCHECKED_CAST")
        val flat = list as List<Any?>
        val map = LinkedHashMap<String, Any?>()
        var i = 0
        while (i + 1 < flat.size) {
            map[flat[i] as String] = flat[i + 1]
            i += 2
        }
        restore(map)
    },
)

fun <Original, Saveable> listSaver(
    save: SaverScope.(value: Original) -> List<Saveable>,
    restore: (list: List<Saveable>) -> Original?,
): Saver<Original, Any> = Saver(
    save = { value -> save(value) },
    restore = { list ->
        @Suppress("UNCHECKED_CAST")
        restore(list as List<Saveable>)
    },
)

/**
 * The saver and key go unused here and the value is only remembered, so it is lost when the
 * activity is recreated, unlike Compose, which saves it into saved instance state and restores it.
 */
@Composable
fun <T : Any> rememberSaveable(
    vararg inputs: Any?,
    saver: Saver<T, out Any> = autoSaver(),
    key: String? = null,
    init: () -> T,
): T = remember(*inputs) { init() }
