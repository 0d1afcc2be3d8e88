// Stand-in for Compose material's elevation values (pressed, hovered, focused) under the app's
// name for them, as app/animation/SizeCollapseEffect.kt reads them.
package app.animation

import androidx.compose.ui.unit.Dp

class SizeRange(val zero: Dp, val expanded: Dp, val collapsed: Dp)
