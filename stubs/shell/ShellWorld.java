// Part of the device shell (DeviceShell.java): the world around the phone, for the commands that
// need other people. `signin ROLE NAME` leaves the phone's stores as the onboarding and the sign-in
// leave them for NAME@example.org (an account the server stand-in makes on first use), signed in
// through the app's own AccountApi (the shell then stops and starts the activity, as when the user
// opens the app again); `peer NAME` is another person's phone (its own storage and
// ChatRepository, the chat rules accepted, connected) in the phone user's family;
// `peer NAME say TEXT` sends TEXT in NAME's conversation with the phone's user; `peer NAME inbox`
// prints NAME's conversations with their newest message; `peer NAME at LAT LON`: NAME shares their
// location (their own consent) and their phone reports the fix LAT LON, recorded now (for a child
// NAME of the phone's organizer, the child's phone, paired on first use, reports it). `peer NAME call` places a call from NAME's
// phone in its direct conversation with the phone's user, `peer NAME answer` takes the call ringing
// on NAME's phone, `peer NAME hangup` ends NAME's call (each through NAME's own CallManager). `peer NAME invite` and `peer NAME pair CHILD`
// give the codes that NAME, the organizer of a family of their own, hands out: an invitation code,
// and the pairing code of NAME's child CHILD. `peer CHILD sync`: the organizer's child CHILD's phone
// acknowledges its policy with its launchable apps (those `app` installed).
package shell;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.AccountApi;
import app.api.ChatThread;
import app.api.IssuedResult;
import app.api.Participant;
import app.api.Success;
import app.api.TokenOk;
import app.call.CallManager;
import app.chat.CallRequest;
import app.chat.ChatRepository;
import app.onboarding.RepoDialogs;
import kotlinx.coroutines.CoroutineStart;
import app.chat.ConfigStore;
import app.chat.FamilyStore;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import org.robolectric.RuntimeEnvironment;
import server.StandInServer;

final class ShellWorld {
    private static final String PASSWORD = "long-password-1";

    private static final class Person {
        final String name;
        final String token;
        final ChatRepository repo;

        Person(String name, String token, ChatRepository repo) {
            this.name = name;
            this.token = token;
            this.repo = repo;
        }
    }

    private final StandInServer server;
    private Person me;
    private String myRole;
    private Person organizer;
    private final Map<String, Person> peers = new LinkedHashMap<>();

    ShellWorld(StandInServer server) {
        this.server = server;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs a suspend call to its end. */
    @SuppressWarnings("unchecked")
    private static <T> T await(Function2<CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> call) {
        try {
            return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private String login(String name) {
        String email = name + "@example.org";
        server.createAccount(email, PASSWORD);
        Object result = await((scope, c) -> AccountApi.INSTANCE.login(email, PASSWORD, name + "'s phone", null, null, c));
        if (!(result instanceof TokenOk)) throw new IllegalStateException("sign-in of " + email + ": " + result);
        return ((TokenOk) result).token;
    }

    /** `account NAME`: the account NAME@example.org exists, with the shell's password and no session yet. */
    String account(String name) {
        server.createAccount(name + "@example.org", PASSWORD);
        return "account " + name + "@example.org, password " + PASSWORD;
    }

    String signIn(String role, String name) {
        String token = login(name);
        me = new Person(name, token, null);
        myRole = role;
        new ConfigStore(app()).setRole(role);
        new ConfigStore(app()).setOnboardingComplete(true);
        new FamilyStore(app()).store(token);
        return "signed in as " + name + "@example.org (" + role + ")";
    }

    String command(String rest) {
        String[] words = rest.split(" ", 3);
        String name = words[0];
        if (words.length == 1) return join(name);
        switch (words[1]) {
            case "say": return say(name, words.length > 2 ? words[2] : "");
            case "inbox": return inbox(name);
            case "at": return at(name, words.length > 2 ? words[2] : "");
            case "call": return call(name);
            case "answer": return answer(name);
            case "hangup": return hangup(name);
            case "invite": return invite(name);
            case "pair": return pairingCode(name, words.length > 2 ? words[2] : "Mia");
            case "sync": return sync(name);
            default: return "? peer NAME | peer NAME say TEXT | peer NAME inbox | peer NAME at LAT LON | peer NAME call | peer NAME answer | peer NAME hangup | peer NAME invite | peer NAME pair CHILD | peer CHILD sync";
        }
    }

    private String join(String name) {
        if (me == null) return "sign in first (signin ROLE NAME)";
        if (peers.containsKey(name)) return name + " is here already";
        String token = login(name);
        PeerContext context = new PeerContext(app(), name);
        new FamilyStore(context).store(token);
        ChatRepository repo = new ChatRepository(context);
        Person peer = new Person(name, token, repo);
        List<Person> joining = new ArrayList<>();
        if (organizer == null) {
            organizer = "organizer".equals(myRole) ? me : peer;
            Person head = organizer;
            await((scope, c) -> AccountApi.INSTANCE.createFamily("The family", head.token, c));
            if (organizer != me) joining.add(me);
        }
        if (organizer != peer) joining.add(peer);
        for (Person p : joining) {
            Object invite = await((scope, c) -> AccountApi.INSTANCE.createInvite(organizer.token, false, c));
            String code = ((IssuedResult) invite).code;
            await((scope, c) -> AccountApi.INSTANCE.joinFamily(code, p.token, c));
        }
        await((scope, c) -> repo.refreshTermsStatus(c));
        if (repo.getTermsStatus().getValue() != null) {
            String version = repo.getTermsStatus().getValue().version;
            await((scope, c) -> repo.acceptTerms(version).join(c));
        }
        repo.connect();
        long end = System.currentTimeMillis() + 5000;
        while (!repo.getConnected().getValue() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        peers.put(name, peer);
        return name + "'s phone: in " + organizer.name + "'s family, chat rules accepted, "
                + (repo.getConnected().getValue() ? "connected" : "not connected");
    }

    /** The phone's user as [repo]'s contacts know them (read anew), or null. */
    private String keyOfMe(ChatRepository repo) {
        await((scope, c) -> repo.refreshContacts(c));
        String key = null;
        for (Participant p : repo.getContacts().getValue()) {
            if (me.name.equals(p.displayName)) key = p.key;
        }
        return key;
    }

    private String say(String name, String text) {
        Person peer = peers.get(name);
        if (peer == null) return "no peer " + name;
        ChatRepository repo = peer.repo;
        String key = keyOfMe(repo);
        if (key == null) return name + " can't write to " + me.name;
        String to = key;
        Object opened = await((scope, c) -> repo.openDirectThread(to, c));
        if (!(opened instanceof Success)) return name + " can't write to " + me.name + ": " + opened;
        String thread = ((ChatThread) ((Success<?>) opened).getValue()).id;
        Boolean sent = await((scope, c) -> repo.sendMessage(thread, text, java.util.Collections.emptyList(), java.util.Collections.emptyList(), c));
        return Boolean.TRUE.equals(sent) ? name + ": " + text : name + " couldn't send";
    }

    private String inbox(String name) {
        Person peer = peers.get(name);
        if (peer == null) return "no peer " + name;
        ChatRepository repo = peer.repo;
        await((scope, c) -> repo.refreshThreads(c));
        String myKey = repo.getCurrentUserId().getValue();
        StringBuilder out = new StringBuilder(name + "'s conversations:");
        for (ChatThread t : repo.getThreads().getValue()) {
            out.append("\n  ").append(t.resolveTitle(myKey)).append(" (").append(t.threadType).append(", ")
                    .append(t.participants.size()).append(" people): ")
                    .append(t.lastMessage == null ? "-" : t.lastMessage.getPreviewText());
        }
        return out.toString();
    }

    private String at(String name, String where) {
        Person peer = peers.get(name);
        if (peer == null) return childAt(name, where);
        String[] ll = where.trim().split("\\s+");
        app.api.MeResponse me = await((scope, c) -> AccountApi.INSTANCE.fetchMe(peer.token, c));
        int id = me.membership.membershipId;
        await((scope, c) -> AccountApi.INSTANCE.setConsent(id, true, peer.token, c));
        Object sent = new org.dalvenex.app.engine.LocationReporter.MemberChannel(new PeerContext(app(), name)).send(fixNow(ll));
        return name + " at " + ll[0] + " " + ll[1] + ": " + answer(sent);
    }

    /** The points of one report: the fix LAT LON, accurate to 10 m, recorded now. */
    private static org.json.JSONArray fixNow(String[] ll) {
        try {
            return new org.json.JSONArray().put(new org.json.JSONObject()
                    .put("latitude", Double.parseDouble(ll[0])).put("longitude", Double.parseDouble(ll[1]))
                    .put("accuracy_m", 10).put("recorded_at", java.time.OffsetDateTime.now().toString()));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The server's answer to a report: its HTTP status and body. */
    private static String answer(Object sent) {
        if (!(sent instanceof app.api.DroidTransport.Outcome.Response)) return String.valueOf(sent);
        app.api.DroidTransport.Outcome.Response r = (app.api.DroidTransport.Outcome.Response) sent;
        return "HTTP " + r.getStatus() + " " + r.getBody();
    }

    private final Map<String, String> childPhones = new LinkedHashMap<>();

    /**
     * `peer CHILD at LAT LON` for a child of the phone's organizer: CHILD's phone (paired on first
     * use with a pairing code of the organizer's) reports the fix, recorded now, as its
     * ChildLocationService sends them (POST /api/device/locations with its device token).
     */
    private String childAt(String name, String where) {
        String device = childPhone(name);
        String[] ll = where.trim().split("\\s+");
        org.json.JSONObject points;
        try {
            points = new org.json.JSONObject().put("points", fixNow(ll));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Object sent = app.api.DroidTransport.INSTANCE.execute("/api/device/locations", "POST", "Device " + device, java.util.Collections.emptyMap(), points);
        return name + "'s phone at " + ll[0] + " " + ll[1] + ": " + answer(sent);
    }

    /** The device token of the phone of the organizer's child NAME, paired on first use with a pairing code of the organizer's. */
    private String childPhone(String name) {
        String device = childPhones.get(name);
        if (device == null) {
            String token = new FamilyStore(app()).getToken();
            Object children = token == null ? null : app.api.ChildrenKt.fetchChildrenRequest(token);
            Integer id = null;
            if (children instanceof app.api.ChildrenOk) {
                for (app.api.ChildSummary child : ((app.api.ChildrenOk) children).children) if (child.getName().equals(name)) id = child.getId();
            }
            if (id == null) throw new IllegalArgumentException("no peer or child " + name);
            String code = pairingCode(token, id);
            if (code == null) throw new IllegalStateException("no pairing code for " + name);
            Object paired = await((scope, c) -> app.api.PairingRegistrationKt.redeemPairing(code, name + "'s phone", c));
            if (!(paired instanceof app.api.RegistrationSuccess)) throw new IllegalStateException(name + "'s phone is not paired: " + paired);
            device = ((app.api.RegistrationSuccess) paired).deviceToken;
            childPhones.put(name, device);
        }
        return device;
    }

    /**
     * `peer CHILD sync`: CHILD's phone acknowledges its policy as its sync does
     * (PolicySyncWorker.acknowledge): its health and its launchable apps (those `app` installed).
     */
    private String sync(String name) {
        String device = childPhone(name);
        int version = org.dalvenex.app.api.ApiFixturesKt.serverRoute("/api/device/policy", "GET", "Device " + device, null).optInt("version");
        Object acked = await((scope, c) -> org.dalvenex.app.engine.PolicySyncWorker.acknowledge(new PeerContext(app(), name), device, version, c));
        return name + "'s phone acknowledged policy version " + version + " with its apps: " + acked;
    }

    void close() {
        for (Person p : peers.values()) p.repo.disconnect();
    }

    /** NAME's session, in a family that NAME organizes (made on first use). */
    private String organizerToken(String name) {
        String token = login(name);
        await((scope, c) -> AccountApi.INSTANCE.createFamily(name + "'s family", token, c));
        return token;
    }

    private String invite(String name) {
        String token = organizerToken(name);
        Object invite = await((scope, c) -> AccountApi.INSTANCE.createInvite(token, false, c));
        return invite instanceof IssuedResult ? "invitation code: " + ((IssuedResult) invite).code : "no invitation: " + invite;
    }

    /** NAME adds the child (the app's childCreator) and asks for its pairing code (a route the app has no call for). */
    private String pairingCode(String name, String child) {
        String token = organizerToken(name);
        Object created = await((scope, c) -> app.api.ChildCreatorKt.childCreator(child, "6-9", true, token, c));
        if (!(created instanceof app.api.ChildCreated)) return "no child: " + created;
        String code = pairingCode(token, ((app.api.ChildCreated) created).getChildId());
        return code == null ? "no pairing code for " + child : "pairing code for " + child + ": " + code;
    }

    /** A pairing code for the child [id], asked for with the organizer's [token]; null if refused. */
    private static String pairingCode(String token, int id) {
        Object r = app.api.ApiClient.INSTANCE.request("/api/children/" + id + "/pairing-code", "POST", "Token " + token,
                java.util.Collections.emptyMap(), new org.json.JSONObject());
        if (!(r instanceof app.api.ApiClient.Result.Returned)) return null;
        try {
            return new org.json.JSONObject(((app.api.ApiClient.Result.Returned) r).getBody()).getString("code");
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    static final class PeerContext extends ContextWrapper {
        private final String name;

        PeerContext(Context base, String name) {
            super(base);
            this.name = name;
        }

        @Override
        public Context getApplicationContext() {
            return this;
        }

        @Override
        public SharedPreferences getSharedPreferences(String file, int mode) {
            return getBaseContext().getSharedPreferences(name + "." + file, mode);
        }
    }

    // ── calls (peer NAME call | answer | hangup) ──

    private CallManager calls(Person peer) {
        return RepoDialogs.getOrCreateState(new PeerContext(app(), peer.name), peer.repo);
    }

    private String call(String name) {
        Person peer = peers.get(name);
        if (peer == null) return "no peer " + name;
        ChatRepository repo = peer.repo;
        String key = keyOfMe(repo);
        if (key == null) return name + " can't call " + me.name;
        String to = key;
        Object opened = await((scope, c) -> repo.openDirectThread(to, c));
        if (!(opened instanceof Success)) return name + " can't call " + me.name + ": " + opened;
        RepoDialogs.placeCall(new PeerContext(app(), name), repo, (ChatThread) ((Success<?>) opened).getValue(), to);
        return name + " calls " + me.name;
    }

    private String answer(String name) {
        Person peer = peers.get(name);
        if (peer == null) return "no peer " + name;
        CallRequest request = peer.repo.incomingCall.getValue();
        if (request == null) return "nothing rings on " + name + "'s phone";
        peer.repo.incomingCall.compareAndSet(request, null);
        BuildersKt.launch(peer.repo.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> RepoDialogs.INSTANCE.answerCall(new PeerContext(app(), name), peer.repo, request, (kotlin.coroutines.Continuation) c));
        return name + " answers";
    }

    private String hangup(String name) {
        Person peer = peers.get(name);
        if (peer == null) return "no peer " + name;
        CallManager manager = calls(peer);
        if (manager.callState.getValue().getCallId() == null) return name + " is in no call";
        manager.hangUp();
        return name + " hangs up";
    }
}
