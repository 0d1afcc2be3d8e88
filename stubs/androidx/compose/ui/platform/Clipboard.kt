// Stand-in for Compose UI (not served for Android here): the clipboard as composables read it
// (LocalClipboard), over Android's ClipboardManager of the composition's context.
package androidx.compose.ui.platform

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.DerivedCompositionLocal
import androidx.compose.runtime.ProvidableCompositionLocal

/** One clip: Android's ClipData. */
class ClipEntry(val clipData: ClipData)

interface Clipboard {
    suspend fun getClipEntry(): ClipEntry?
    suspend fun setClipEntry(clipEntry: ClipEntry?)
}

/** The clipboard of [context] (ClipboardManager). */
class AndroidClipboard(private val context: Context) : Clipboard {
    private val manager get() = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    override suspend fun getClipEntry(): ClipEntry? = manager.primaryClip?.let { ClipEntry(it) }

    override suspend fun setClipEntry(clipEntry: ClipEntry?) {
        if (clipEntry == null) manager.clearPrimaryClip() else manager.setPrimaryClip(clipEntry.clipData)
    }
}

/** The clipboard of the composition's context. */
val LocalClipboard: ProvidableCompositionLocal<Clipboard> = DerivedCompositionLocal { map -> AndroidClipboard(map[LocalContext]) }
