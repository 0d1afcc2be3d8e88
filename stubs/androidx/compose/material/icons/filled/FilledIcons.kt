// Stand-in for Compose material icons (not served for Android here): the filled icons the code
// names, each a named ImageVector (drawn as a placeholder).
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Every read builds a new ImageVector holding only the name; Compose builds each icon's path data
 * once and caches it.
 */
val Icons.Filled.Add: ImageVector get() = ImageVector("Add")

val Icons.Filled.ArrowBack: ImageVector get() = ImageVector("ArrowBack")

val Icons.Filled.Check: ImageVector get() = ImageVector("Check")

val Icons.Filled.Close: ImageVector get() = ImageVector("Close")

val Icons.Filled.DateRange: ImageVector get() = ImageVector("DateRange")

val Icons.Filled.Delete: ImageVector get() = ImageVector("Delete")

val Icons.Filled.Done: ImageVector get() = ImageVector("Done")

val Icons.Filled.Edit: ImageVector get() = ImageVector("Edit")

val Icons.Filled.Email: ImageVector get() = ImageVector("Email")

val Icons.Filled.Info: ImageVector get() = ImageVector("Info")

val Icons.Filled.MoreVert: ImageVector get() = ImageVector("MoreVert")

val Icons.Filled.Person: ImageVector get() = ImageVector("Person")

val Icons.Filled.Refresh: ImageVector get() = ImageVector("Refresh")

val Icons.Filled.Search: ImageVector get() = ImageVector("Search")

val Icons.Filled.Settings: ImageVector get() = ImageVector("Settings")

val Icons.Filled.Send: ImageVector get() = ImageVector("Send")

val Icons.Filled.Lock: ImageVector get() = ImageVector("Lock")

val Icons.Filled.LockOpen: ImageVector get() = ImageVector("LockOpen")

val Icons.Filled.Home: ImageVector get() = ImageVector("Home")

val Icons.Filled.Phone: ImageVector get() = ImageVector("Phone")

val Icons.Filled.Call: ImageVector get() = ImageVector("Call")

val Icons.Filled.CallEnd: ImageVector get() = ImageVector("CallEnd")

val Icons.Filled.Notifications: ImageVector get() = ImageVector("Notifications")

val Icons.Filled.Warning: ImageVector get() = ImageVector("Warning")

val Icons.Filled.Favorite: ImageVector get() = ImageVector("Favorite")

val Icons.Filled.Share: ImageVector get() = ImageVector("Share")

val Icons.Filled.Star: ImageVector get() = ImageVector("Star")

val Icons.Filled.KeyboardArrowDown: ImageVector get() = ImageVector("KeyboardArrowDown")

val Icons.Filled.KeyboardArrowUp: ImageVector get() = ImageVector("KeyboardArrowUp")

val Icons.Filled.KeyboardArrowRight: ImageVector get() = ImageVector("KeyboardArrowRight")

val Icons.Filled.KeyboardArrowLeft: ImageVector get() = ImageVector("KeyboardArrowLeft")

val Icons.Filled.ArrowForward: ImageVector get() = ImageVector("ArrowForward")

val Icons.Filled.AccountCircle: ImageVector get() = ImageVector("AccountCircle")

val Icons.Filled.LocationOn: ImageVector get() = ImageVector("LocationOn")

val Icons.Filled.Menu: ImageVector get() = ImageVector("Menu")

val Icons.Filled.Clear: ImageVector get() = ImageVector("Clear")

val Icons.Filled.Create: ImageVector get() = ImageVector("Create")

val Icons.Filled.Face: ImageVector get() = ImageVector("Face")

val Icons.Filled.List: ImageVector get() = ImageVector("List")

val Icons.Filled.Place: ImageVector get() = ImageVector("Place")

val Icons.Filled.ThumbUp: ImageVector get() = ImageVector("ThumbUp")

val Icons.Filled.PlayArrow: ImageVector get() = ImageVector("PlayArrow")

val Icons.Filled.ExitToApp: ImageVector get() = ImageVector("ExitToApp")
