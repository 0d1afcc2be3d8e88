// Stand-in for androidx.activity's PickVisualMediaRequest (not served): what kind of media the
// photo picker (ActivityResultContracts.PickVisualMedia) offers.
package androidx.activity.result

import androidx.activity.result.contract.ActivityResultContracts

class PickVisualMediaRequest(
    val mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType = ActivityResultContracts.PickVisualMedia.ImageAndVideo,
)
