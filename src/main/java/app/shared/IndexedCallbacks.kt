package app.shared

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** R8-merged lambdas by kind; kind 5: the activity log's icon semantics, set to nothing (the emoji is not read out). */
class IndexedCallbacks(private val kind: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {}
}
