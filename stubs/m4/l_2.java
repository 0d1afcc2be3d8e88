// Stand-in for okhttp3.WebSocketListener under the shortened name the decompiled code uses
// (app.api.SocketListener extends it): it is OkHttp's listener itself, so its callbacks are
// OkHttp's (onOpen, onMessage, onClosing, onClosed, onFailure).
package m4;

public abstract class l_2 extends okhttp3.WebSocketListener {
}
