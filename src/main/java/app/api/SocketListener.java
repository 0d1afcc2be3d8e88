package app.api;

/**
 * Socket callback object that keeps its ChatSocketClient as owner.
 */
public final class SocketListener extends m4.l_2 {

    public final ChatSocketClient owner;

    public SocketListener(ChatSocketClient owner) {
        this.owner = owner;
    }
}
