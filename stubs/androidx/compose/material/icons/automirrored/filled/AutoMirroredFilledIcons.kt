// Stand-in for Compose material icons (not served for Android here): the auto-mirrored filled
// icons, each a named ImageVector (drawn as a placeholder).
package androidx.compose.material.icons.automirrored.filled

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector

val Icons.AutoMirrored.Filled.ArrowBack: ImageVector get() = ImageVector("ArrowBack", autoMirror = true)

val Icons.AutoMirrored.Filled.ArrowForward: ImageVector get() = ImageVector("ArrowForward", autoMirror = true)

val Icons.AutoMirrored.Filled.Send: ImageVector get() = ImageVector("Send", autoMirror = true)

val Icons.AutoMirrored.Filled.List: ImageVector get() = ImageVector("List", autoMirror = true)

val Icons.AutoMirrored.Filled.ExitToApp: ImageVector get() = ImageVector("ExitToApp", autoMirror = true)

val Icons.AutoMirrored.Filled.KeyboardArrowRight: ImageVector get() = ImageVector("KeyboardArrowRight", autoMirror = true)

val Icons.AutoMirrored.Filled.KeyboardArrowLeft: ImageVector get() = ImageVector("KeyboardArrowLeft", autoMirror = true)

val Icons.AutoMirrored.Filled.Logout: ImageVector get() = ImageVector("Logout", autoMirror = true)
