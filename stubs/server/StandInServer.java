// Part of the stand-in for the app's backend, which can't be had here. A small working server,
// in memory, built on OkHttp's MockWebServer with a Dispatcher that computes every answer from
// state (nothing is canned). It listens with HTTPS on 127.0.0.1 (or the loopback address in
// -Dstandin.address, so that two builds on one machine don't meet), port from -Dstandin.port (default
// 443), with the key "server" from the JKS named by -Dstandin.keystore (password "standin"). The
// app's host names (server.example, api.example, content.example, …) reach it through the test
// JVM's hosts file; all hosts share one set of paths. This file: start/stop, TLS, dispatch, and
// the helpers tests use to arrange what the app itself can't.
package server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;

public final class StandInServer {
    private static final String PASSWORD = "standin";
    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static StandInServer running;

    private final MockWebServer server = new MockWebServer();
    private volatile Store store = new Store();
    private final boolean log = Boolean.getBoolean("standin.log");

    private StandInServer() {}

    /** Starts the server (once; later calls return the running one). */
    public static synchronized StandInServer start() {
        if (running != null) return running;
        StandInServer s = new StandInServer();
        int port = Integer.getInteger("standin.port", 443);
        String address = System.getProperty("standin.address", "127.0.0.1");
        try {
            MOCK_WEB_SERVER_LOG.setLevel(Level.WARNING);
            s.server.useHttps(sslContext().getSocketFactory(), false);
            s.server.setProtocolNegotiationEnabled(false); // HTTP/1.1 only, as web sockets need
            s.server.setProtocols(List.of(Protocol.HTTP_1_1));
            s.server.setDispatcher(s.new Routes());
            s.server.start(InetAddress.getByName(address), port);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server could not start on " + address + ":" + port + ": " + e, e);
        }
        running = s;
        return s;
    }

    /** Stops the server; the next start() begins with empty state. */
    public void stop() {
        synchronized (StandInServer.class) {
            try {
                server.shutdown();
            } catch (IOException ignored) {
                // already closed
            }
            if (running == this) running = null;
        }
    }

    public int port() {
        return server.getPort();
    }

    /** The app's main origin as seen through the hosts file, e.g. https://server.example:8443. */
    public String baseUrl() {
        return "https://server.example" + (port() == 443 ? "" : ":" + port());
    }

    /** The last code mailed to this address (sign-up, e-mail sign-in or reset), or null. */
    /** Raises (or lowers) the oldest app version the version check supports, until the next reset. */
    public void setMinSupportedVersion(String version) {
        store.minSupportedVersion = version;
    }

    public String lastCode(String email) {
        Store s = store;
        synchronized (s) {
            return s.lastCode(email);
        }
    }

    /** The push tokens registered (POST /api/chat/push-tokens/) for this account, each "<push_type>:<token>". */
    public java.util.Set<String> pushTokens(String email) {
        Store s = store;
        synchronized (s) {
            Store.Account a = s.accountsByEmail.get(email.trim().toLowerCase(java.util.Locale.ROOT));
            java.util.Set<String> tokens = a == null ? null : s.pushTokens.get("account:" + a.id);
            return tokens == null ? java.util.Collections.emptySet() : new java.util.LinkedHashSet<>(tokens);
        }
    }

    /** Adds or replaces one CMS string served at /api/content/…/?locale=<locale>. */
    public void putCmsString(String locale, String key, String value) {
        Store s = store;
        synchronized (s) {
            s.putCms(locale, key, value);
        }
    }

    /** While false, every code send answers 503 {"code":"email_unavailable"}. */
    public void setMailAvailable(boolean available) {
        Store s = store;
        synchronized (s) {
            s.mailAvailable = available;
        }
    }

    /** Moves the server's clock forward (code expiry, rate-limit windows, timestamps). */
    public void advanceClock(long seconds) {
        Store s = store;
        synchronized (s) {
            s.advanceClock(seconds);
        }
    }

    /** A verified account with this password, as if signed up and verified by mail. */
    public void createAccount(String email, String password) {
        Store s = store;
        synchronized (s) {
            String e = email.trim().toLowerCase(java.util.Locale.ROOT);
            Store.Account a = s.accountsByEmail.get(e);
            if (a == null) {
                a = new Store.Account();
                a.id = s.next("account");
                a.email = e;
                a.createdAt = s.now();
                s.accounts.put(a.id, a);
                s.accountsByEmail.put(e, a);
            }
            a.verified = true;
            s.setPassword(a, password);
        }
    }

    /** The push tokens ("type:token") registered for the account of this e-mail address. */
    public java.util.Set<String> pushTokensOf(String email) {
        Store s = store;
        synchronized (s) {
            Store.Account a = s.accountsByEmail.get(email.trim().toLowerCase(java.util.Locale.ROOT));
            java.util.Set<String> tokens = a == null ? null : s.pushTokens.get("account:" + a.id);
            return tokens == null ? java.util.Collections.emptySet() : new java.util.LinkedHashSet<>(tokens);
        }
    }

    /** The chat reports received, oldest first, by chat names: "REPORTER about TARGET [message N] REASON[: DETAIL]". */
    public List<String> chatReports() {
        Store s = store;
        synchronized (s) {
            List<String> out = new java.util.ArrayList<>();
            for (Store.ChatReport r : s.chatReports) {
                out.add(s.chatName(r.reporter) + " about " + s.chatName(r.targetKey)
                        + (r.messageId == null ? "" : " message " + r.messageId) + " " + r.reason
                        + (r.detail == null || r.detail.isEmpty() ? "" : ": " + r.detail));
            }
            return out;
        }
    }

    /** Forgets everything (accounts, families, children, mail, clock offset, chat) and closes open chat sockets. */
    public void reset() {
        Store old = store;
        store = new Store();
        synchronized (old) {
            ChatSocket.closeEvery(old, 1001, "server reset"); // clients reconnect to the new state
        }
    }

    // ── TLS ──

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("standin.keystore");
        if (path == null) throw new IllegalStateException("-Dstandin.keystore=<JKS with key 'server'> is not set");
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(path)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        if (!keys.isKeyEntry("server")) throw new IllegalStateException(path + " has no key entry 'server'");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        // Under Robolectric, Conscrypt is the first provider and JDK TLS server sockets fail in the
        // same JVM; a Conscrypt server socket works.
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext context = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ── dispatch ──

    private final class Routes extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            Store s = store;
            Req r = null;
            MockResponse answer;
            try {
                r = new Req(request);
                if (r.path.equals("/ws/chat")) {
                    answer = ChatRoutes.socket(s, r);
                    if (answer == null) answer = Reply.error(404, "Not found.", null);
                } else {
                    synchronized (s) {
                        try {
                            answer = route(s, r);
                        } finally {
                            ChatSocket.afterRequest(s); // rings time out; revoked or chat-off sockets close
                        }
                    }
                }
            } catch (Reply.Halt h) {
                answer = h.response;
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = Reply.error(500, "Stand-in server error: " + e, "server_error");
            }
            if (log) System.out.println("[stand-in] " + request.getMethod() + " " + request.getPath() + " -> " + answer.getStatus());
            return answer;
        }
    }

    private static MockResponse route(Store s, Req r) {
        MockResponse m = AccountRoutes.handle(s, r);
        if (m == null) m = FamilyRoutes.handle(s, r);
        if (m == null) m = ChildRoutes.handle(s, r);
        if (m == null) m = PolicyRoutes.handle(s, r);
        if (m == null) m = LocationRoutes.handle(s, r);
        if (m == null) m = TimeRoutes.handle(s, r);
        if (m == null) m = ContentRoutes.handle(s, r);
        if (m == null && r.path.startsWith("/api/chat/")) m = ChatRoutes.handle(s, r);
        if (m == null && r.is("GET", "/_standin/mail")) m = mail(s, r);
        if (m != null) return m;
        if (r.pathMatched) return Reply.error(405, "Method \"" + r.method + "\" not allowed.", null);
        return Reply.error(404, "Not found.", null);
    }

    /** GET /_standin/mail?to=<email> → {"code": "…"}: the outbox, for the device shell. */
    private static MockResponse mail(Store s, Req r) {
        String code = s.lastCode(r.query("to"));
        if (code == null) throw Reply.halt(404, "No mail to " + r.query("to") + ".", "no_mail");
        return Reply.ok(new Json().put("to", r.query("to")).put("code", code));
    }
}
