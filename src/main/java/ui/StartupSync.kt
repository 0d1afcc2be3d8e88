package ui

import android.content.Context
import app.api.ApiClient
import app.api.CmsSyncJob
import app.api.VersionCheck
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.dalvenex.app.BuildConfig

/**
 * The sync that runs once at each app start (StartupTask, on the application's IO scope): the
 * server's UI strings (CmsSyncJob), then the version check. A step that fails is skipped; the next
 * start tries again.
 */
object StartupSync {
    private val version = MutableStateFlow<VersionCheck?>(null)

    /** The last version check's answer, or null when there was none (no gate). */
    @JvmStatic
    val versionCheck: StateFlow<VersionCheck?> = version.asStateFlow()

    suspend fun run(context: Context) {
        step { coroutineScope { CmsSyncJob(context, null).invoke(this, null) } }
        step { version.value = ApiClient.checkVersion(BuildConfig.VERSION_NAME) }
    }

    private inline fun step(block: () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // skipped until the next start
        }
    }
}
