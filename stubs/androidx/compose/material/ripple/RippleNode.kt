// Stand-in for Compose material-ripple's RippleNode (not served for Android here): the node reads
// its interaction source; what it does with each interaction is the app's RippleOwner's.
package androidx.compose.material.ripple

import androidx.compose.foundation.interaction.InteractionSource
import app.ripple.RippleOwner

open class RippleNode(val interactionSource: InteractionSource) : RippleOwner()
