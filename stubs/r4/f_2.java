// Stand-in for okhttp3.internal.ws.RealWebSocket under the shortened name the decompiled
// ChatSocketClient uses (it inlines OkHttpClient.newWebSocket): new(taskRunner, request,
// listener, random, pingIntervalMillis, minimumDeflateSize); f = the handshake key, g = the call,
// c(e, response) = failWebSocket, w = ONLY_HTTP1. It is the okhttp3.WebSocket the app holds:
// start(client) opens the real socket with OkHttpClient.newWebSocket (OkHttp does the handshake,
// the permessage-deflate offer, pings and framing), sends and closes go to that real socket, and
// its events reach the listener with this object as their socket.
package r4;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public final class f_2 implements WebSocket {
    public static final List w = Collections.singletonList(okhttp3.Protocol.HTTP_1_1);

    public final okhttp3.Request originalRequest;
    public final m4.l_2 listener;
    public final long pingIntervalMillis;
    public final long minimumDeflateSize;
    /** The Sec-WebSocket-Key of the handshake this object describes. */
    public final String f;
    public i4.h_2 g;
    private volatile WebSocket real;
    private boolean failed;

    public f_2(okhttp3.internal.concurrent.TaskRunner taskRunner, okhttp3.Request request, m4.l_2 listener, Random random, long pingIntervalMillis, long minimumDeflateSize) {
        if (!"GET".equals(request.method())) {
            throw new IllegalArgumentException("Request must be GET: " + request.method());
        }
        this.originalRequest = request;
        this.listener = listener;
        this.pingIntervalMillis = pingIntervalMillis;
        this.minimumDeflateSize = minimumDeflateSize;
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        this.f = ByteString.of(nonce).base64();
    }

    /** failWebSocket: the listener hears the failure once. */
    public void c(Exception e, Response response) {
        synchronized (this) {
            if (failed) {
                return;
            }
            failed = true;
        }
        listener.onFailure(this, e, response);
    }

    /** Opens the real web socket through client; its events are handed on with this as the socket. */
    public void start(okhttp3.OkHttpClient client) {
        WebSocket opened = client.newWebSocket(originalRequest, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                attach(webSocket);
                listener.onOpen(f_2.this, response);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                attach(webSocket);
                listener.onMessage(f_2.this, text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                attach(webSocket);
                listener.onMessage(f_2.this, bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                attach(webSocket);
                listener.onClosing(f_2.this, code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                attach(webSocket);
                listener.onClosed(f_2.this, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                attach(webSocket);
                synchronized (f_2.this) {
                    if (failed) {
                        return;
                    }
                    failed = true;
                }
                listener.onFailure(f_2.this, t, response);
            }
        });
        attach(opened);
    }

    private void attach(WebSocket webSocket) {
        if (real == null) {
            real = webSocket;
        }
    }

    @Override
    public okhttp3.Request request() {
        return originalRequest;
    }

    @Override
    public long queueSize() {
        WebSocket r = real;
        return r == null ? 0 : r.queueSize();
    }

    @Override
    public boolean send(String text) {
        WebSocket r = real;
        return r != null && r.send(text);
    }

    @Override
    public boolean send(ByteString bytes) {
        WebSocket r = real;
        return r != null && r.send(bytes);
    }

    @Override
    public boolean close(int code, String reason) {
        WebSocket r = real;
        if (r == null) {
            if (g != null) {
                g.cancel();
            }
            return false;
        }
        return r.close(code, reason);
    }

    @Override
    public void cancel() {
        WebSocket r = real;
        if (r != null) {
            r.cancel();
        } else if (g != null) {
            g.cancel();
        }
    }
}
