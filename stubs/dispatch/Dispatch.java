// Stand-in for kotlinx.coroutines.Dispatchers' main dispatcher under the shortened name the code
// uses: `dispatcher` = Dispatchers.Main, whose field `immediate` = Dispatchers.Main.immediate
// (kotlinx-coroutines-android's dispatcher on the main looper).
package dispatch;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class Dispatch {
    private Dispatch() {
    }

    public static final Main dispatcher = new Main();

    public static final class Main {
        public final CoroutineDispatcher immediate = Dispatchers.getMain().getImmediate();

        private Main() {
        }
    }
}
