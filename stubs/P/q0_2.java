// Stand-in for the Compose runtime's RecomposeScopeImpl under the shortened name the Java code
// uses: the code stores its restart block in [d] (kept, never run: recomposition starts from the root).
package P;

import androidx.compose.runtime.ViewComposer;

public class q0_2 extends app.runtime.RecomposeScope {
    /** The block that runs the group again (any function alias). */
    public Object d;

    public q0_2(ViewComposer composer) {
        super(composer);
    }
}
