// Stand-in for the Compose runtime's restart scope (RecomposeScopeImpl) under the renamed name the
// Java code uses: endRestartGroup hands one out and the code stores its restart block in [block].
// Recomposition here always starts from the root, so the block is kept, never run.
package app.runtime;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.ViewComposer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class RecomposeScope implements ScopeUpdateScope, androidx.compose.runtime.RecomposeScope {
    private final ViewComposer composer;
    /** The block that runs the group again (any function alias). */
    public Object block;

    public RecomposeScope(ViewComposer composer) {
        this.composer = composer;
    }

    @Override
    public void updateScope(Function2<? super androidx.compose.runtime.Composer, ? super Integer, Unit> block) {
        this.block = block;
    }

    @Override
    public void invalidate() {
        composer.invalidate();
    }
}
