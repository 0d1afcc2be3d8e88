// Stand-in for okhttp3.WebSocketListener under the shortened name the decompiled code uses
// (app.api.SocketListener extends it): it is OkHttp's listener itself, so its callbacks are
// OkHttp's (onOpen, onMessage, onClosing, onClosed, onFailure). R8 merged kotlin's listOf(element)
// into the same class: r(element).
package m4;

public abstract class l_2 extends okhttp3.WebSocketListener {

    /** kotlin.collections.CollectionsKt.listOf(element). */
    public static <T> java.util.List<T> r(T element) {
        return java.util.Collections.singletonList(element);
    }
}
