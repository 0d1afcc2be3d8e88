// Stand-in for androidx.activity:activity-compose's rememberLauncherForActivityResult (not
// served): registers [onResult] for [contract] with the activity's result registry (the
// base.BaseActivity stand-in's) under a key kept across recreation, for as long as this point of
// the composition lives; launch(input) starts what the contract makes of the input, and the
// started activity's result comes back parsed to [onResult].
package androidx.activity.compose

import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import java.util.UUID

class ManagedActivityResultLauncher<I, O> internal constructor(
    private val registry: activity.ResultRegistry?,
    private val key: String,
    val contract: ActivityResultContract<I, O>,
) : activity.ResultLauncher() {
    override fun launch(input: Any?) {
        val r = registry ?: throw IllegalStateException("no activity result registry for $contract")
        @Suppress("UNCHECKED_CAST")
        r.launch(key, contract as ActivityResultContract<Any?, Any?>, input)
    }

    override fun unregister() {
        throw UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult")
    }
}

@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit,
): ManagedActivityResultLauncher<I, O> {
    val currentContract by rememberUpdatedState(contract)
    val currentOnResult by rememberUpdatedState(onResult)
    val key = rememberSaveable { UUID.randomUUID().toString() }
    val registry = LocalContext.current.findOwner<base.BaseActivity>()?.activityResultRegistry
    DisposableEffect(registry, key) {
        if (registry != null) {
            registry.registerKey(key)
            @Suppress("UNCHECKED_CAST")
            val callback = f.b_2 { result -> currentOnResult(result as O) }
            registry.e[key] = f.c_2(callback, currentContract)
            // A result that came back while nobody listened (kept by the registry) is delivered now.
            val kept = registry.f_3.remove(key) as? androidx.activity.result.ActivityResult
            if (kept != null) callback.c(currentContract.parseResult(kept.resultCode, kept.data))
        }
        onDispose { registry?.unregister(key) }
    }
    return remember(registry, key, contract) { ManagedActivityResultLauncher(registry, key, contract) }
}
