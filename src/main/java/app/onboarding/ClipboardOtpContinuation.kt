/*
 * Reads the clipboard's first item as trimmed text and passes it to the callback held in
 * onCodeFound. The callback runs only when codeState is still empty and OtpCode reports the text
 * as a complete code.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.Clipboard

suspend fun readClipboardOtp(
    clipboardSource: Clipboard,
    codeState: MutableState<String>,
    onCodeFound: MutableState<(String) -> Unit>,
) {
    val clipResult = clipboardSource.getClipEntry()
    var s: String? = null
    if (clipResult != null) {
        var clip: android.content.ClipData? = clipResult.clipData
        if (clip != null) {
            // An empty ClipData has no item 0, so it is dropped here instead of being read.
            if (clip.itemCount <= 0) {
                clip = null
            }
            if (clip != null) {
                val itemAt = clip.getItemAt(0)
                if (itemAt != null) {
                    val text = itemAt.text
                    if (text != null) {
                        val s1 = text.toString()
                        s = s1.trim()
                    }
                }
            }
        }
    }
    // Existing input is never overwritten: a non-empty codeState skips the callback even when the
    // clipboard holds a complete code.
    if (codeState.value.isEmpty() && s != null && org.dalvenex.app.core.OtpCode.INSTANCE.isComplete(s)) {
        onCodeFound.value(s)
    }
}
