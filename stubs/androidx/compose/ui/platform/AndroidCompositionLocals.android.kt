// Stand-in for Compose UI (not served for Android here): the Android composition locals. The host
// (ComposeView) provides them at the root of every composition. LocalContext is also the field
// and getter the Java code reads (LocalContext, getLocalContext(), b).
@file:JvmName("AndroidCompositionLocals_androidKt")

package androidx.compose.ui.platform

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

@JvmField
val LocalContext: ProvidableCompositionLocal<Context> =
    staticCompositionLocalOf { error("CompositionLocal LocalContext not present") }

/** LocalContext by the getter the Java code calls. */
fun getLocalContext(): ProvidableCompositionLocal<Context> = LocalContext

/** LocalContext under the shortened field name the Java code reads. */
@JvmField
val b: ProvidableCompositionLocal<Context> = LocalContext

val LocalView: ProvidableCompositionLocal<View> =
    staticCompositionLocalOf { error("CompositionLocal LocalView not present") }

val LocalConfiguration: ProvidableCompositionLocal<Configuration> =
    staticCompositionLocalOf { error("CompositionLocal LocalConfiguration not present") }
