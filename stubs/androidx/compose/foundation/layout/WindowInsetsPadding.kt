// Stand-in for Compose foundation (not served for Android here): window-insets padding (carried:
// the stand-in's window has no system bars to avoid).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.CarriedElement

fun Modifier.safeDrawingPadding(): Modifier = this.then(CarriedElement("safeDrawingPadding"))

fun Modifier.safeContentPadding(): Modifier = this.then(CarriedElement("safeContentPadding"))

fun Modifier.systemBarsPadding(): Modifier = this.then(CarriedElement("systemBarsPadding"))

fun Modifier.statusBarsPadding(): Modifier = this.then(CarriedElement("statusBarsPadding"))

fun Modifier.navigationBarsPadding(): Modifier = this.then(CarriedElement("navigationBarsPadding"))

fun Modifier.imePadding(): Modifier = this.then(CarriedElement("imePadding"))
