package app.api;

import org.dalvenex.app.core.ChatProtocol;

/**
 * Socket callback object that keeps its ChatSocketClient as owner.
 */
public final class SocketListener extends m4.l_2 {

    public final ChatSocketClient owner;

    public SocketListener(ChatSocketClient owner) {
        this.owner = owner;
    }

    /** A frame arrived: decoded and handed to the repository. "connected" also resets the backoff. */
    @Override
    public void onMessage(okhttp3.WebSocket webSocket, String text) {
        ChatProtocol.Event event = ChatProtocol.INSTANCE.decode(text);
        if (event instanceof ChatProtocol.Event.Connected) {
            owner.reconnectAttempts = 0;
        }
        owner.stateListener.onEvent(event);
    }

    /** The server starts the close: answer it, and let onClosed report it. */
    @Override
    public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
    }

    /** The socket closed with [code]: 4401/4403 end the credential, any other code reconnects. */
    @Override
    public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
        if (owner.webSocket == webSocket) {
            ChatSocketClient.handleClose(owner, code);
        }
    }

    /**
     * The connection failed (no server, TLS, a broken stream): a transport close, unless the
     * handshake itself was refused with 401/403, which ends the credential as 4401/4403 do.
     */
    @Override
    public void onFailure(okhttp3.WebSocket webSocket, Throwable t, okhttp3.Response response) {
        if (owner.webSocket == webSocket) {
            int code = response == null ? 1006 : response.code() == 401 ? 4401 : response.code() == 403 ? 4403 : 1006;
            ChatSocketClient.handleClose(owner, code);
        }
    }
}
