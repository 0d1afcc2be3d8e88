// Stand-in for kotlin.coroutines.CoroutineContext under the shortened name the code uses for a
// dispatcher it holds (coroutines.Dispatchers.Default): it carries the real context.
package scheduling;

public final class CoroutineContext {
    public final kotlin.coroutines.CoroutineContext context;

    public CoroutineContext(kotlin.coroutines.CoroutineContext context) {
        this.context = context;
    }
}
