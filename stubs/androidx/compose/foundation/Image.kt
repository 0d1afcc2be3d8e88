// Stand-in for Compose foundation (not served for Android here): Image, an ImageView (a vector
// image is a named placeholder like Icon).
package androidx.compose.foundation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.IconSpec
import androidx.compose.ui.platform.ImageSpec

@Composable
fun Image(
    bitmap: ImageBitmap,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: Any? = null,
) {
    // Alignment, alpha and colorFilter are ignored, and every scale but Crop is handled alike,
    // unlike Compose.
    Layout(modifier, ImageSpec(bitmap.bitmap, contentDescription, contentScale == ContentScale.Crop))
}

@Composable
fun Image(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: Any? = null,
) {
    Layout(modifier, IconSpec(imageVector.name, contentDescription, Color.Unspecified))
}
