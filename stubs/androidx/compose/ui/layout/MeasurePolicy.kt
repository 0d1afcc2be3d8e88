// Stand-in for Compose UI (not served for Android here): how a layout node lays out its children.
// In the stand-in the policy object says what Android view shows the node.
package androidx.compose.ui.layout

import androidx.compose.runtime.Stable

@Stable
interface MeasurePolicy
