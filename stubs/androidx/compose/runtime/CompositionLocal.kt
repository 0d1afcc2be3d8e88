// Stand-in for the Compose runtime (not served for Android here): composition locals. A local's
// value is looked up in the map of the innermost CompositionLocalProvider (kept by the composer per
// open group), else its default.
package androidx.compose.runtime

/** A value that composables read with [current]. */
abstract class CompositionLocal<T> internal constructor(private val defaultFactory: () -> T) {
    /** The value when no provider gives one. */
    fun defaultValue(): T = defaultFactory()

    inline val current: T
        @ReadOnlyComposable @Composable get() = currentComposer.consume(this)
}

/** A local that [CompositionLocalProvider] can give a value. */
abstract class ProvidableCompositionLocal<T> internal constructor(defaultFactory: () -> T) :
    CompositionLocal<T>(defaultFactory) {
    infix fun provides(value: T): ProvidedValue<T> = ProvidedValue(this, value, true)

    infix fun providesDefault(value: T): ProvidedValue<T> = ProvidedValue(this, value, false)
}

class DynamicProvidableCompositionLocal<T> internal constructor(
    val policy: SnapshotMutationPolicy<T>,
    defaultFactory: () -> T,
) : ProvidableCompositionLocal<T>(defaultFactory)

class StaticProvidableCompositionLocal<T> internal constructor(defaultFactory: () -> T) :
    ProvidableCompositionLocal<T>(defaultFactory)

fun <T> compositionLocalOf(
    policy: SnapshotMutationPolicy<T> = structuralEqualityPolicy(),
    defaultFactory: () -> T,
): ProvidableCompositionLocal<T> = DynamicProvidableCompositionLocal(policy, defaultFactory)

fun <T> staticCompositionLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> =
    StaticProvidableCompositionLocal(defaultFactory)

/**
 * Stand-in only (no real counterpart): a local whose value is worked out from the locals in effect,
 * e.g. the theme's colour scheme seen under the type the Java code reads it as (M.T_2.a). It is
 * also every name the Java code gives a local (P.T0_2, app.runtime.CompositionLocal…).
 */
class DerivedCompositionLocal<T>(private val derive: (CompositionLocalMap) -> T) :
    ProvidableCompositionLocal<T>({ derive(PersistentCompositionLocalMap.Empty) }),
    P.T0_2, app.runtime.CompositionLocal, app.runtime.CompositionLocalKey {
    fun valueIn(map: CompositionLocalMap): T = derive(map)
}

/** One local with the value given to it. */
class ProvidedValue<T> internal constructor(
    val compositionLocal: CompositionLocal<T>,
    val value: T,
    /** False for providesDefault: the value only counts where nothing above gave one. */
    val canOverride: Boolean,
)

/** The locals in effect at a point of the composition. */
interface CompositionLocalMap {
    operator fun <T> get(key: CompositionLocal<T>): T

    companion object {
        val Empty: CompositionLocalMap get() = PersistentCompositionLocalMap.Empty
    }
}

/**
 * An immutable map of provided locals; [plus] makes the map of a nested provider. It is also every
 * shortened or renamed map type the Java code names (P.k0_2, runtime.LocalValueMap…).
 */
class PersistentCompositionLocalMap private constructor(
    private val values: Map<CompositionLocal<*>, Any?>,
) : P.k0_2 {
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: CompositionLocal<T>): T = when {
        values.containsKey(key) -> values[key] as T
        key is DerivedCompositionLocal<T> -> key.valueIn(this)
        else -> key.defaultValue()
    }

    fun contains(key: CompositionLocal<*>): Boolean = values.containsKey(key)

    fun plus(provided: Array<out ProvidedValue<*>>): PersistentCompositionLocalMap {
        if (provided.isEmpty()) return this
        val next = HashMap(values)
        for (p in provided) {
            if (p.canOverride || !next.containsKey(p.compositionLocal)) next[p.compositionLocal] = p.value
        }
        return PersistentCompositionLocalMap(next)
    }

    override fun toString() = "CompositionLocalMap$values"

    companion object {
        @JvmStatic
        val Empty: PersistentCompositionLocalMap = PersistentCompositionLocalMap(emptyMap())
    }
}

@Composable
fun CompositionLocalProvider(vararg values: ProvidedValue<*>, content: @Composable () -> Unit) {
    currentComposer.startProviders(values)
    content()
    currentComposer.endProviders()
}

@Composable
fun CompositionLocalProvider(value: ProvidedValue<*>, content: @Composable () -> Unit) {
    currentComposer.startProvider(value)
    content()
    currentComposer.endProvider()
}
