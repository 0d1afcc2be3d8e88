// Stand-in for Compose material icons (not served for Android here): the icon sets. Each icon is
// an ImageVector that is only its name (see filled/ and automirrored/filled/).
package androidx.compose.material.icons

object Icons {
    object Filled

    object Outlined

    object Rounded

    object AutoMirrored {
        object Filled

        object Outlined
    }

    /** The default set: the filled icons. */
    val Default = Filled
}
