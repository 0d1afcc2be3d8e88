// Stand-in for androidx.activity's OnBackPressedDispatcher under the shortened name a function
// reference in app/guard/SentinelTask.kt names (e = updateEnabledCallbacks, which a callback's
// enabled-changed hook calls). androidx.activity.OnBackPressedDispatcher is one; it reads its
// callbacks' enabled state when Back comes, so there is nothing to recompute here.
package c;

public abstract class y_2 {
    public void e() {
    }
}
