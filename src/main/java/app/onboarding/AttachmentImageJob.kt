/*
 * Downloads an image attachment's bytes and decodes them into a bitmap on the Default dispatcher,
 * publishing the data, the bitmap and a failure flag through the caller's Compose states.
 * Attachments whose type is not image leave all three states untouched.
 */
package app.onboarding

import android.graphics.Bitmap
import app.chat.ChatRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.dalvenex.app.core.ChatProtocol

/** Image attachment download and decode. */
internal suspend fun attachmentImageJob(
    att: ChatProtocol.AttachmentData,
    chatRepo: ChatRepository,
    dataState: androidx.compose.runtime.MutableState<ByteArray?>,
    failedState: androidx.compose.runtime.MutableState<Boolean>,
    bitmapState: androidx.compose.runtime.MutableState<Bitmap?>,
) {
    if (att.fileType != "image") return
    // A null download sets the failure flag and returns before decoding, so bitmapState keeps its
    // previous value.
    dataState.value = chatRepo.downloadMedia(att.id); if (dataState.value == null) { failedState.value = true; return }
    bitmapState.value = withContext(Dispatchers.Default) { decodeSampledBitmap(1024, dataState.value!!) }
    failedState.value = bitmapState.value == null
}
