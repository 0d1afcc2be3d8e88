// Stand-in for Compose UI (not served for Android here): how a layout node lays out its children.
// In the stand-in the policy object says what Android view shows the node. A policy is also every
// name the Java code gives a column's, row's or box's policy (z.r_2, z.M_2, w0.H_2, app.layout.*,
// layout.ColumnPolicy).
package androidx.compose.ui.layout

import androidx.compose.runtime.Stable

@Stable
interface MeasurePolicy : z.r_2, z.M_2, w0.H_2, app.layout.ColumnPolicy, app.layout.RowPolicy,
    app.layout.MeasurePolicy, app.layout.RowMeasurePolicy, layout.ColumnPolicy
