/*
 * Keeps one chat WebSocket open for a credential and reports its life to a ChatRepository. open()
 * marks the client running and calls connect(), which builds the upgrade request and stores the
 * new socket in webSocket. SocketListener callbacks pass frames to the repository and send closes
 * and failures to handleClose, but only for the socket still stored. handleClose either stops for
 * rejected credentials or schedules a delayed reconnect on the coroutine scope, and close() ends
 * both paths. The volatile running flag and the webSocket and reconnectJob fields are the state
 * these methods and the callbacks share.
 */
package app.api;

import java.net.ProtocolException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.chat.ChatRepository;
import app.monitor.BackgroundTask;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.internal.Util;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.platform.Platform;
import org.jetbrains.annotations.Nullable;
import org.dalvenex.app.core.ChatProtocol;

/**
 * Chat WebSocket connection that reconnects with backoff after transport failures.
 */
public final class ChatSocketClient {

    /**
     * Supplies the subprotocol list that connect() sends in the Sec-WebSocket-Protocol header.
     */
    public final ChatProtocol.Credential credential;
    /**
     * Receives every decoded event, and exactly one onClosed reason for each close that
     * handleClose processes.
     */
    public final ChatRepository stateListener;
    /**
     * Scope the reconnect job is launched in; close() cancels that job, not the scope.
     */
    public final kotlinx.coroutines.CoroutineScope scope;
    public final String url;
    /**
     * Built on first use, when connect() first reads it; later connects reuse the same instance.
     */
    public final kotlin.Lazy httpClient$delegate;

    /**
     * Counts consecutive reconnects scheduled since the last reset; open() and a Connected event
     * set it back to 0, and handleClose uses it to pick the backoff step.
     */
    public int reconnectAttempts;
    @Nullable
    public V3.o0_2 reconnectJob;
    /**
     * Socket of the current attempt, or null when there is none; listener callbacks act only when
     * their socket is this one, so callbacks from a replaced or closed socket are ignored.
     */
    @Nullable public r4.f_2 webSocket;

    /**
     * Volatile because open() and close() write it while listener callbacks read it, possibly on
     * other threads.
     */
    public volatile boolean running;

    public ChatSocketClient(ChatProtocol.Credential credential, ChatRepository stateListener, kotlinx.coroutines.CoroutineScope scope) {
        super();
        Intrinsics.checkNotNullParameter(scope, "scope");
        this.credential = credential;
        this.stateListener = stateListener;
        this.scope = scope;
        this.url = T3.g_2.o0(T3.n_2.M(T3.n_2.M("https://server.example", "https://", "wss://"), "http://", "ws://"), '/')
                + "/ws/chat/";
        this.httpClient$delegate = kotlin.LazyKt.lazy(new BackgroundTask(1, "https://server.example"));
    }

    // Close codes 4401 and 4403 mean the credential was rejected; any other close schedules a reconnect.
    public static final void handleClose(ChatSocketClient client, int code) {
        // Cleared first so that from here on send() returns false and getClosed() reports the gap
        // while the client runs.
        client.webSocket = null;
        // A close that follows close() is reported as SHUTDOWN and never reconnects.
        if (!client.running) {
            client.stateListener.onClosed(DisconnectReason.SHUTDOWN);
            return;
        }
        if (code != 4401 && code != 4403) {
            client.stateListener.onClosed(DisconnectReason.TRANSPORT);
            // running is read again because the onClosed callback or another thread may have
            // stopped the client meanwhile; in that case no job is scheduled.
            if (!client.running) {
                return;
            }
            // The count before the increment picks the step: 0 waits 1000 ms, 1 waits 2000, 2
            // waits 5000, 3 waits 15000, and 4 or more stay at 30000.
            int attempt = client.reconnectAttempts;
            client.reconnectAttempts = attempt + 1;
            long delay;
            if (attempt <= 0) {
                delay = 1000L;
            } else if (attempt == 1) {
                delay = 2000L;
            } else if (attempt == 2) {
                delay = 5000L;
            } else if (attempt == 3) {
                delay = 15000L;
            } else {
                delay = 30000L;
            }
            // Up to 20% random jitter on top of the backoff delay.
            long jitteredDelay = delay + (long) (Math.random() * delay * 0.2);
            kotlinx.coroutines.CoroutineScope clientScope = client.scope;
            c4.e_2 dispatcher = V3.I_2.a;
            // The job runs on the IO dispatcher and is stored so close() can cancel it before it
            // fires.
            client.reconnectJob = V3.z_2.t(clientScope, kotlinx.coroutines.Dispatchers.getIO(), null, new ReconnectTask(jitteredDelay, client, null), 2);
            return;
        }
        // Codes 4401 and 4403 stop the client instead: running goes false, so later closes report
        // SHUTDOWN and nothing reconnects until open() is called again.
        client.running = false;
        client.stateListener.onClosed(DisconnectReason.AUTH);
    }

    public final void connect() {
        Map map = new LinkedHashMap<>();
        Headers.Builder headersBuilder = new Headers.Builder();
        String requestUrl = url;
        Intrinsics.checkNotNullParameter(requestUrl, "url");
        // HttpUrl.get accepts only http and https, so a ws: or wss: prefix is rewritten to its
        // http form before parsing.
        if (T3.n_2.O(requestUrl, "ws:", true)) {
            String rest = requestUrl.substring(3);
            Intrinsics.checkNotNullExpressionValue(rest, "this as java.lang.String).substring(startIndex)");
            requestUrl = "http:".concat(rest);
        } else if (T3.n_2.O(requestUrl, "wss:", true)) {
            String rest = requestUrl.substring(4);
            Intrinsics.checkNotNullExpressionValue(rest, "this as java.lang.String).substring(startIndex)");
            requestUrl = "https:".concat(rest);
        }

        Intrinsics.checkNotNullParameter(requestUrl, "<this>");
        HttpUrl httpUrl = HttpUrl.get(requestUrl);
        String subprotocols = x3.l_2.T(ChatProtocol.INSTANCE.subprotocols(this.credential), ", ", null, null, null, 62);
        Intrinsics.checkNotNullParameter(subprotocols, "value");
        // The credential's subprotocols travel in the Sec-WebSocket-Protocol header of the upgrade
        // request.
        headersBuilder.set("Sec-WebSocket-Protocol", subprotocols);
        Headers headers = headersBuilder.build();
        byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
        Map tags;
        if (map.isEmpty()) {
            tags = kotlin.collections.MapsKt.emptyMap();
        } else {
            tags = Collections.unmodifiableMap(new LinkedHashMap<>(map));
            Intrinsics.checkNotNullExpressionValue(tags, "{\n    Collections.unmodi\u2026(LinkedHashMap(this))\n  }");
        }

        Request request = new Request(httpUrl, "GET", headers, null, tags);
        e4.q_2 client = (e4.q_2) httpClient$delegate.getValue();
        SocketListener listener = new SocketListener(this);
        client.getClass();
        r4.f_2 socket = new r4.f_2(TaskRunner.INSTANCE, request, listener, new Random(), client.B, client.C);
        if (headers.get("Sec-WebSocket-Extensions") != null) {
            socket.c(new ProtocolException("Request header not permitted: 'Sec-WebSocket-Extensions'"), null);
        } else {
            e4.p_2 builder = new e4.p_2();
            builder.a = client.d;
            builder.b = client.e;
            kotlin.collections.CollectionsKt.addAll(builder.c, client.f);
            kotlin.collections.CollectionsKt.addAll(builder.d, client.g);
            builder.f = client.i;
            builder.g = client.j;
            builder.h = client.k;
            builder.i = client.l;
            builder.j = client.m;
            builder.k = client.n;
            builder.l = client.o;
            builder.m = client.p;
            builder.n = client.q;
            builder.o = client.r;
            builder.p = client.s;
            builder.q = client.t;
            builder.r = client.u;
            builder.s = client.v;
            builder.t = client.w;
            builder.u = client.x;
            builder.v = client.y;
            builder.w = client.z;
            builder.x = client.A;
            builder.y = client.B;
            builder.z = client.C;
            builder.A = client.D;
            builder.e = new H4.e_2(16);
            List defaultProtocols = r4.f_2.w;
            Intrinsics.checkNotNullParameter(defaultProtocols, "protocols");
            ArrayList protocols = x3.l_2.h0(defaultProtocols);
            Protocol priorKnowledge = Protocol.H2_PRIOR_KNOWLEDGE;
            // The default protocol list must contain HTTP_1_1 or H2_PRIOR_KNOWLEDGE, prior
            // knowledge must stand alone, and an HTTP_1_0 or null entry throws
            // IllegalArgumentException.
            if (!protocols.contains(priorKnowledge) && !protocols.contains(Protocol.HTTP_1_1)) {
                String message = "protocols must contain h2_prior_knowledge or http/1.1: " + protocols;
                throw new IllegalArgumentException(message.toString());
            }

            if (protocols.contains(priorKnowledge) && protocols.size() > 1) {
                String message = "protocols containing h2_prior_knowledge cannot use other protocols: " + protocols;
                throw new IllegalArgumentException(message.toString());
            }

            if (protocols.contains(Protocol.HTTP_1_0)) {
                String message = "protocols must not contain http/1.0: " + protocols;
                throw new IllegalArgumentException(message.toString());
            }

            if (protocols.contains(null)) {
                throw new IllegalArgumentException("protocols must not contain null");
            }

            // SPDY_3 is dropped silently rather than rejected.
            protocols.remove(Protocol.SPDY_3);
            if (!protocols.equals(builder.r)) {
                builder.A = null;
            }
            List protocolsCopy = Collections.unmodifiableList(protocols);
            Intrinsics.checkNotNullExpressionValue(protocolsCopy, "unmodifiableList(protocolsCopy)");
            builder.r = protocolsCopy;
            e4.q_2 socketClient = new e4.q_2(builder);
            Request.Builder requestBuilder = request.newBuilder();
            // These headers turn the GET into a WebSocket upgrade (version 13, with
            // permessage-deflate offered), and the key sent is the socket's own.
            requestBuilder.header("Upgrade", "websocket");
            requestBuilder.header("Connection", "Upgrade");
            requestBuilder.header("Sec-WebSocket-Key", socket.f);
            requestBuilder.header("Sec-WebSocket-Version", "13");
            requestBuilder.header("Sec-WebSocket-Extensions", "permessage-deflate");
            Request upgradeRequest = requestBuilder.build();
            i4.h_2 call = new i4.h_2(socketClient, upgradeRequest);
            socket.g = call;
            f2.c_2 callback = new f2.c_2(10, socket, upgradeRequest);
            // A call may be enqueued only once; a second start throws IllegalStateException.
            if (!call.h.compareAndSet(false, true)) {
                throw new IllegalStateException("Already Executed");
            }

            Platform platform = Platform.Companion.get();
            call.i = Platform.Companion.get().getStackTraceForCloseable("response.body().close()");
            f2.i_2 dispatcher = socketClient.d;
            i4.e_2 asyncCall = new i4.e_2(call, callback);
            dispatcher.getClass();
            synchronized (dispatcher) {
                ((ArrayDeque)dispatcher.b).add(asyncCall);
            }

            dispatcher.i();
        }
        // Stored last; from here on, listener callbacks for this socket pass the identity check.
        webSocket = socket;
    }

    /** Starts the client: a fresh backoff, then the first connection. */
    public final void open() {
        // running must be true before connect(), or a failure reported during the connect would be
        // handled as SHUTDOWN.
        this.running = true;
        this.reconnectAttempts = 0;
        connect();
    }

    /**
     * Stops the client for good: no reconnect, and the open socket is closed normally. The socket is
     * forgotten at once, so its late close reaches no one.
     */
    public final void close() {
        // Cleared before the job and socket are touched, so a close callback racing with this
        // method reports SHUTDOWN and schedules nothing.
        this.running = false;
        V3.o0_2 job = this.reconnectJob;
        this.reconnectJob = null;
        if (job != null) {
            job.cancel(null);
        }
        r4.f_2 socket = this.webSocket;
        this.webSocket = null;
        if (socket != null) {
            socket.close(1000, null);
        }
    }

    /** Sends one text frame; false when no socket is open (or it refused the frame). */
    public final boolean send(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        r4.f_2 socket = this.webSocket;
        // The field is read once into a local, so a concurrent close() that nulls it can't break
        // the call between the check and the send.
        return socket != null && socket.send(text);
    }

    /** Whether the connection is down while the client still runs, which is when a reconnect is due. */
    public final boolean getClosed() {
        // Example: after a transport close and before the reconnect succeeds this is true; after
        // close(), running is false, so it is false.
        return this.running && this.webSocket == null;
    }
}
