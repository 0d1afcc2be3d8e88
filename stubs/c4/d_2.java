// Stand-in for kotlinx.coroutines' IO dispatcher (DefaultIoScheduler) under the shortened name the
// decompiled code uses: f is Dispatchers.IO.
package c4;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class d_2 {
    public static final CoroutineDispatcher f = Dispatchers.getIO();

    private d_2() {
    }
}
