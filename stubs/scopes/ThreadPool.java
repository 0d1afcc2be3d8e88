// Stand-in for kotlinx.coroutines' Dispatchers under the shortened name the code uses for the
// application scope's dispatcher: `dispatcher` = Dispatchers.IO.
package scopes;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class ThreadPool {
    private ThreadPool() {
    }

    public static final CoroutineDispatcher dispatcher = Dispatchers.getIO();
}
