// Stand-in for kotlinx.coroutines.CoroutineScope under a renamed name the decompiled code uses.
package coroutines;

public interface TaskScope extends kotlinx.coroutines.CoroutineScope {
}
