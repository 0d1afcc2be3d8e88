// Stand-in for the phone: a small shell that starts the server stand-in, then the app's
// Application and launcher activity under Robolectric, prints the screen as text (the views'
// texts, hints and descriptions in order) and reads commands from standard input:
//   tap TEXT | type LABEL TEXT | back | wait SECONDS | push key=value... | shot FILE.png | quit
//   | pair child NAME [block DOMAIN,...] | rules block DOMAIN,... | unpair | notifications | grant PERMISSION | location LAT LON [ACCURACY]
//   | battery PERCENT [saver] | dns NAME | kill SERVICE | approve MINUTES | deny
// and, for the world around the phone (ShellWorld): signin ROLE NAME | account NAME | peer NAME [say TEXT | inbox]
// The system pages the app opens (settings where a grant is given, the device-admin page) are
// answered as a user would (SystemHost). It runs as a JUnit test class so that Robolectric sets up
// the device (see README "Start").
package shell;

import android.app.Activity;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dalvenex.app.testing.AppTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = ShadowVpnBuilder.class)
public class DeviceShell {
    private ActivityController<? extends Activity> controller;
    private final java.util.ArrayDeque<ActivityController<? extends Activity>> below = new java.util.ArrayDeque<>();
    private ShellWorld world;

    @Test
    public void run() throws Exception {
        world = new ShellWorld(StandInServer.start());
        controller = Robolectric.buildActivity(launcherActivity()).setup();
        settle(1);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] words = line.split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "quit": world.close(); return;
                    case "signin": {
                        String[] roleName = rest.split(" ", 2);
                        System.out.println(world.signIn(roleName[0], roleName.length > 1 ? roleName[1] : "me"));
                        // The user then leaves the app and opens it again (its start connects the chat).
                        controller.pause().stop().restart().resume();
                        break;
                    }
                    case "peer": System.out.println(world.command(rest)); break;
                    case "account": System.out.println(world.account(rest.trim())); break;
                    case "tap": tap(rest); break;
                    case "type": type(rest); break;
                    case "back": activity().onBackPressed(); break;
                    case "wait": settle(Double.parseDouble(rest)); break;
                    case "push": push(rest); break;
                    case "shot": shot(rest); break;
                    case "time": time(rest); break;
                    case "minversion": StandInServer.start().setMinSupportedVersion(rest); break;
                    case "app": installApp(rest, false); break;
                    case "dialer": installApp(rest, true); break;
                    case "pair": System.out.println(pair(rest)); controller.pause().stop().restart().resume(); break;
                    case "notifications": notifications(); break;
                    case "alarms": alarms(); break;
                    case "map": tapMap(rest); break;
                    case "child": System.out.println(child(rest)); break;
                    case "open": open(rest); break;
                    case "allow": allow(); break;
                    case "pick": pick(rest.trim()); break;
                    case "act": act(rest.trim()); break;
                    case "restart": restart(); break;
                    case "reinstall": reinstall(); break;
                    case "grant": Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission." + rest.trim()); break;
                    case "location": location(rest); settle(0.5); System.out.println(waitingFixes()); break;
                    case "rules": System.out.println(rules(rest)); break;
                    case "approve": System.out.println(decide(rest.trim())); break;
                    case "deny": System.out.println(decide(null)); break;
                    case "unpair": System.out.println(pairedParent == null ? "pair child NAME first" : "the organizer deletes the child: " + app.api.ApiClient.INSTANCE.request("/api/children/" + pairedChild, "DELETE", "Token " + pairedParent, java.util.Collections.emptyMap(), null)); break;
                    case "kill": System.out.println(kill(rest.trim())); break;
                    case "battery": battery(rest); break;
                    case "dns": System.out.println(dns(rest.trim())); break;
                    default: System.out.println("? commands: tap TEXT [#N], type LABEL|#N TEXT, back, wait SECONDS, push key=value..., shot FILE.png, time HH:MM, minversion VERSION, app PACKAGE LABEL, dialer PACKAGE LABEL, open URL, allow, pick PATH, act TEXT, restart, map LAT LON, child NAME, grant PERMISSION, location LAT LON [ACCURACY], battery PERCENT [saver], dns NAME, kill SERVICE, signin ROLE NAME, account NAME, peer NAME [say TEXT | inbox | at LAT LON], pair child NAME [block DOMAIN,...], rules block DOMAIN,..., approve MINUTES, deny, unpair, notifications, alarms, quit");
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle(0.3);
            follow();
            runServices();
            for (String page : SystemHost.answer(controller)) System.out.println(page);
            settle(0.3);
            print();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherActivity() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        return (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
    }

    /**
     * An activity of the app's own that the screen started becomes the screen (as the system
     * would show it); once it finishes, the screen below it comes back.
     */
    @SuppressWarnings("unchecked")
    private void follow() throws Exception {
        Intent next = Shadows.shadowOf(activity()).peekNextStartedActivity();
        if (next == null) next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        String own = RuntimeEnvironment.getApplication().getPackageName();
        if (next != null && next.getComponent() != null && own.equals(next.getComponent().getPackageName())) {
            if (Shadows.shadowOf(activity()).getNextStartedActivity() == null) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            below.push(controller.pause());
            controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
            settle(0.3);
        } else if (activity().isFinishing() && !below.isEmpty()) {
            controller.pause().stop().destroy();
            controller = below.pop().resume();
            settle(0.3);
        }
    }

    /**
     * Installs an app with a launcher entry (PACKAGE LABEL); a dialer is a system app and becomes
     * the phone's default dialer.
     */
    private static void installApp(String rest, boolean dialer) {
        String[] parts = rest.split(" ", 2);
        android.app.Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = parts[0];
        info.flags = dialer ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo installed = new PackageInfo();
        installed.packageName = parts[0];
        installed.applicationInfo = info;
        Shadows.shadowOf(app.getPackageManager()).installPackage(installed);
        ResolveInfo launcher = new ResolveInfo();
        launcher.nonLocalizedLabel = parts.length > 1 ? parts[1] : parts[0];
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = parts[0];
        launcher.activityInfo.name = parts[0] + ".Main";
        launcher.activityInfo.applicationInfo = info;
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        if (dialer) Shadows.shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(parts[0]);
    }

    /** Sets the time picker on the screen to HH:MM and confirms it. */
    private static void time(String hhmm) {
        String[] parts = hhmm.split(":");
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        if (picker == null || !picker.isShowing()) throw new IllegalStateException("no time picker is open");
        picker.updateTime(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private Activity activity() {
        return controller.get();
    }

    /** Lets the main looper and the clock run, with real time for the network in between. */
    private static void settle(double seconds) throws InterruptedException {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        } while (System.nanoTime() < end);
        ShadowLooper.idleMainLooper();
    }

    private View root() {
        return activity().getWindow().getDecorView();
    }

    private void tap(String text) {
        View view = text.matches(".* #\\d+") ? nth(text) : find(root(), text);
        if (view == null) throw new IllegalArgumentException("nothing shows \"" + text + "\"");
        while (view != null && !view.isClickable()) view = view.getParent() instanceof View ? (View) view.getParent() : null;
        if (view == null) throw new IllegalArgumentException("\"" + text + "\" can't be tapped");
        view.performClick();
    }

    private void type(String rest) {
        // The label is the field's hint; it may hold spaces, so the longest matching hint wins.
        List<View> fields = new ArrayList<>();
        collect(root(), fields);
        EditText target = null;
        String value = null;
        for (View v : fields) {
            if (!(v instanceof EditText)) continue;
            CharSequence hint = ((EditText) v).getHint();
            if (hint == null) continue;
            String h = hint.toString();
            if (rest.startsWith(h + " ") && (target == null || h.length() > target.getHint().length())) {
                target = (EditText) v;
                value = rest.substring(h.length() + 1);
            }
        }
        if (target == null && rest.matches("#\\d+ .*")) {
            // `type #N TEXT`: the Nth field on the screen, for a field without a label.
            int n = Integer.parseInt(rest.substring(1, rest.indexOf(' ')));
            for (View v : fields) if (v instanceof EditText && --n == 0) target = (EditText) v;
            value = rest.substring(rest.indexOf(' ') + 1);
        }
        if (target == null) throw new IllegalArgumentException("no field labelled as in \"" + rest + "\"");
        target.requestFocus();
        target.setText(value);
    }

    /** Delivers a push message to the manifest's messaging service, as the push service would. */
    private void push(String rest) throws Exception {
        Map<String, String> data = new TreeMap<>();
        for (String pair : rest.split(" ")) {
            int eq = pair.indexOf('=');
            if (eq > 0) data.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(event, PackageManager.GET_META_DATA);
        if (found.isEmpty()) throw new IllegalStateException("the app has no push service yet");
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(found.get(0).serviceInfo.name);
        Service service = Robolectric.buildService(type).create().get();
        Class<?> messageType = Class.forName("com.google.firebase.messaging.RemoteMessage");
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : data.entrySet()) bundle.putString(e.getKey(), e.getValue());
        Object message = messageType.getConstructor(Bundle.class).newInstance(bundle);
        type.getMethod("onMessageReceived", messageType).invoke(service, message);
    }

    private void shot(String file) throws Exception {
        View view = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    private void print() {
        List<View> views = new ArrayList<>();
        collect(root(), views);
        StringBuilder screen = new StringBuilder("---- " + activity().getClass().getSimpleName() + "\n");
        for (View v : views) {
            String line = describe(v);
            if (line != null) screen.append(line).append('\n');
        }
        System.out.print(screen.append("----\n"));
        System.out.flush();
    }

    private static String describe(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        CharSequence desc = v.getContentDescription();
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            return "[" + (e.getHint() == null ? "" : e.getHint()) + ": " + e.getText() + "]";
        }
        if (v instanceof CompoundButton) {
            CompoundButton c = (CompoundButton) v;
            return (c.isChecked() ? "(on) " : "(off) ") + c.getText() + (desc != null ? " " + desc : "");
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t == null || t.length() == 0) return desc == null ? null : "<" + desc + ">";
            return v.isClickable() ? "[ " + t + " ]" : t.toString();
        }
        return desc == null ? null : "<" + desc + ">";
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v.getContentDescription() != null && text.contentEquals(v.getContentDescription())) return v;
        if (v instanceof EditText && ((EditText) v).getHint() != null && text.contentEquals(((EditText) v).getHint())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
    // ───── the background engine: pairing as a child's device, the services the app starts, notifications

    /**
     * `pair child NAME [block DOMAIN,...]`: the organizer ann@example.org creates the child NAME
     * (whose policy blocks those web domains) and asks for a pairing code; the phone redeems it as its pairing screen does (SetupScreenKt.redeemPairingCode).
     */
    private static String pair(String rest) throws Exception {
        String[] words = rest.replaceFirst("^child\\s+", "").trim().split("\\s+block\\s+", 2);
        String name = words[0].trim();
        if (name.isEmpty()) throw new IllegalArgumentException("pair child NAME [block DOMAIN,...]");
        StandInServer server = StandInServer.start();
        String parent = await((s, c) -> org.dalvenex.app.api.ApiFixturesKt.signedIn(server, "ann@example.org", "install-ann", c));
        int childId = await((s, c) -> org.dalvenex.app.api.ApiFixturesKt.newChild(parent, name, c));
        pairedParent = parent;
        pairedChild = childId;
        if (words.length > 1) rules(words[1]);
        String code = org.dalvenex.app.api.ApiFixturesKt.serverRoute("/api/children/" + childId + "/pairing-code", "POST", "Token " + parent, null).getString("code");
        Object result = await((s, c) -> app.onboarding.SetupScreenKt.redeemPairingCode(RuntimeEnvironment.getApplication(), code, name + "'s phone",
                (k, label, c2) -> app.api.PairingRegistrationKt.redeemPairing(k, label, c2),
                (token, etag, c3) -> app.api.ApiRequests.INSTANCE.fetchPolicy(token, etag, c3), c));
        return "pairing code " + code + " for " + name + " (child of ann@example.org): " + result;
    }

    /** The organizer's session and the child of the last `pair child`. */
    private static String pairedParent;
    private static int pairedChild;

    /** `rules block DOMAIN,...`: the organizer saves the paired child's policy anew, blocking those web domains (the editor's PUT, revision included). */
    private static String rules(String domains) throws Exception {
        if (pairedParent == null) return "pair child NAME first";
        String policy = "/api/children/" + pairedChild + "/policy";
        String revision = org.dalvenex.app.api.ApiFixturesKt.serverRoute(policy, "GET", "Token " + pairedParent, null).getString("revision");
        org.json.JSONObject android = new org.json.JSONObject().put("blocked_domains", new org.json.JSONArray(java.util.Arrays.asList(domains.replaceFirst("^block\\s+", "").trim().split(","))));
        org.json.JSONObject saved = org.dalvenex.app.api.ApiFixturesKt.serverRoute(policy, "PUT", "Token " + pairedParent, new org.json.JSONObject().put("revision", revision)
                .put("document", new org.json.JSONObject().put("schedules", new org.json.JSONArray()).put("app_rules", new org.json.JSONObject().put("android", android))));
        return "policy version " + saved.getJSONObject("policy").getInt("version") + " saved";
    }

    /**
     * `approve MINUTES` | `deny`: on her own phone, the organizer of the last `pair child` answers the
     * child's oldest pending time request as the child's rules do: Approve with MINUTES as the custom
     * minutes (ActionRunnable kind 12, BypassLaunchFunction) or Deny (LaunchTaskJob kind 1).
     */
    private static String decide(String minutes) throws Exception {
        if (pairedParent == null) return "pair child NAME first";
        app.api.TimeRequestList list = await((s, c) -> app.api.ApiRequests.INSTANCE.fetchDeviceToken(pairedParent, pairedChild, c));
        if (list == null || list.requests.isEmpty()) return "no time request waits";
        app.api.TimeRequestEntry entry = list.requests.get(list.requests.size() - 1);
        android.content.Context phone = new ShellWorld.PeerContext(RuntimeEnvironment.getApplication(), "ann");
        app.chat.FamilyStore store = new app.chat.FamilyStore(phone);
        store.store(pairedParent);
        app.chat.ConfigStore config = new app.chat.ConfigStore(phone);
        P.Y_2[] st = new P.Y_2[8];
        for (int i = 0; i < st.length; i++) st[i] = app.runtime.ComposeUpdater.mutableStateOf(null);
        await((scope, c) -> minutes == null
                ? new app.onboarding.LaunchTaskJob(entry, pairedParent, scope, pairedChild, st[0], st[1], st[2], st[3], st[4], st[5], st[6], st[7], store, config).invoke()
                : new app.onboarding.ActionRunnable(new app.onboarding.BypassLaunchFunction(entry, pairedParent, V3.CoroutineScope.of(scope), pairedChild,
                        st[0], st[1], st[2], st[3], st[4], st[5], st[6], st[7], store, config), entry, app.runtime.ComposeUpdater.mutableStateOf(minutes), 12).invoke());
        return "ann " + (minutes == null ? "denies" : "approves") + " the request for " + entry.requestedMinutes + " minutes: "
                + (Boolean.TRUE.equals(st[1].getValue()) ? st[2].getValue() : "done, " + ((java.util.List<?>) st[4].getValue()).size() + " pending");
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> call) throws InterruptedException {
        return (T) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, call);
    }

    private final Map<String, org.robolectric.android.controller.ServiceController<? extends Service>> services = new TreeMap<>();

    /** Starts the app's own services that the app asked to start (as the system would), or hands a running one the new start. */
    @SuppressWarnings("unchecked")
    private void runServices() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Intent next; (next = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            if (next.getComponent() == null || !app.getPackageName().equals(next.getComponent().getPackageName())) continue;
            String type = next.getComponent().getClassName();
            org.robolectric.android.controller.ServiceController<? extends Service> running = services.get(type);
            if (running == null) {
                running = Robolectric.buildService((Class<? extends Service>) Class.forName(type), next).create();
                services.put(type, running);
            }
            running.withIntent(next).startCommand(0, 1);
        }
        for (Intent stopped; (stopped = Shadows.shadowOf(app).getNextStoppedService()) != null; ) {
            if (stopped.getComponent() != null && services.containsKey(stopped.getComponent().getClassName())) services.remove(stopped.getComponent().getClassName()).destroy();
        }
        services.values().removeIf(s -> Shadows.shadowOf(s.get()).isStoppedBySelf() && s.destroy() != null);
    }

    /** Prints the notifications the app has posted: channel, title and text. */
    /** `alarms`: the app's alarms go off now, each as when its time comes (the watchdog's, the schedule boundary's). */
    private static void alarms() {
        org.robolectric.shadows.ShadowAlarmManager manager =
                Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class));
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(manager.getScheduledAlarms())) {
            Intent target = alarm.operation == null ? null : Shadows.shadowOf(alarm.operation).getSavedIntent();
            System.out.println("* alarm " + (target == null ? alarm.getTag()
                    : target.getComponent() != null ? target.getComponent().getShortClassName() : target.getAction()));
            manager.fireAlarm(alarm);
        }
    }

    private static void notifications() {
        android.app.NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        for (android.app.Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
            CharSequence text = n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
            StringBuilder actions = new StringBuilder();
            if (n.actions != null) for (android.app.Notification.Action a : n.actions) actions.append(" [").append(a.title).append("]");
            System.out.println("* " + n.getChannelId() + ": " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + (text == null ? "" : " — " + text) + actions);
        }
    }

    // ── the family's screens: `tap TEXT #N`, `map LAT LON`, `child NAME`, `allow` ──

    /** `TEXT #N`: the Nth view (from 1) that shows TEXT, as find() matches one (a switch as printed: "(off)"). */
    private View nth(String text) {
        int at = text.lastIndexOf(" #");
        String shown = text.substring(0, at);
        int n = Integer.parseInt(text.substring(at + 2));
        List<View> all = new ArrayList<>();
        collect(root(), all);
        for (View v : all) {
            boolean shows = (v instanceof CompoundButton && shown.equals(describe(v).trim()))
                    || (v instanceof TextView && shown.contentEquals(((TextView) v).getText()))
                    || (v.getContentDescription() != null && shown.contentEquals(v.getContentDescription()));
            if (shows && --n == 0) return v;
        }
        return null;
    }

    /** Taps the first map on the screen where LAT LON lies, as a finger would. */
    private void tapMap(String rest) {
        String[] at = rest.trim().split("\\s+");
        List<View> all = new ArrayList<>();
        collect(root(), all);
        org.osmdroid.views.MapView map = null;
        for (View v : all) if (map == null && v instanceof org.osmdroid.views.MapView) map = (org.osmdroid.views.MapView) v;
        if (map == null) throw new IllegalArgumentException("no map on the screen");
        float[] xy = map.toPixels(new org.osmdroid.util.GeoPoint(Double.parseDouble(at[0]), Double.parseDouble(at[1])));
        long t = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, xy[0], xy[1], 0));
    }

    /** A child NAME in the signed-in organizer's family, made through the app's childCreator. */
    private String child(String name) {
        String token = new app.chat.FamilyStore(RuntimeEnvironment.getApplication()).getToken();
        if (token == null) return "sign in first (signin organizer NAME)";
        Object made;
        try {
            made = kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> app.api.ChildCreatorKt.childCreator(name, "6-9", true, token, c));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return "child " + name + ": " + made;
    }

    // ── the phone's sensors and network: `location`, `battery`, `dns` ──

    /** `location LAT LON [ACCURACY]`: five seconds on, the phone's GPS gives a fix (to the location services that listen); prints how many wait. */
    private static void location(String rest) {
        String[] at = rest.trim().split("\\s+");
        android.location.LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class);
        Shadows.shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // Five seconds pass on the phone since the fix before (the interval its location services ask for).
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(at[0]));
        fix.setLongitude(Double.parseDouble(at[1]));
        fix.setAccuracy(at.length > 2 ? Float.parseFloat(at[2]) : 5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        Shadows.shadowOf(manager).simulateLocation(fix);
    }

    /** `kill SERVICE`: the system kills the app's running service of that class name (as when it runs short of memory). */
    private String kill(String name) {
        for (String type : new ArrayList<>(services.keySet())) {
            if (type.endsWith("." + name)) {
                services.remove(type).destroy();
                return name + " killed";
            }
        }
        return "no " + name + " runs; running: " + services.keySet();
    }

    /** How many of the phone's location fixes wait to be reported (the reporting service's queue). */
    private static String waitingFixes() {
        String child = new app.chat.PolicyStore(RuntimeEnvironment.getApplication()).prefs.getString(org.dalvenex.app.engine.ChildLocationService.QUEUE_KEY, "");
        org.dalvenex.app.core.ReportQueue queue = "child".equals(new app.chat.ConfigStore(RuntimeEnvironment.getApplication()).getRole())
                ? org.dalvenex.app.core.ReportQueue.Companion.decode(child) : new app.chat.FamilyStore(RuntimeEnvironment.getApplication()).getQueue();
        return queue.getItems().size() + " fix(es) wait to be reported";
    }

    /** `battery PERCENT [saver]`: the battery's level, and power saving on when `saver` follows. */
    private static void battery(String rest) {
        String[] words = rest.trim().split("\\s+");
        android.app.Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getSystemService(android.os.BatteryManager.class))
                .setIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY, Integer.parseInt(words[0]));
        Shadows.shadowOf(app.getSystemService(android.os.PowerManager.class)).setIsPowerSaveMode(words.length > 1 && words[1].equals("saver"));
    }

    /**
     * `dns NAME`: an app on the phone looks NAME up; the query (an A query in an IPv4/UDP packet to
     * port 53, as the phone's resolver sends it into the tunnel) goes to the running web filter
     * (started first, as its switch starts it, once the VPN consent is given).
     */
    private String dns(String name) throws Exception {
        app.intercept.InterceptorService filter = null;
        for (org.robolectric.android.controller.ServiceController<? extends Service> s : services.values()) {
            if (s.get() instanceof app.intercept.InterceptorService) filter = (app.intercept.InterceptorService) s.get();
        }
        if (filter == null) {
            // The page whose switch starts it (OnboardingPageContent2) is left out: started as that switch does.
            if (android.net.VpnService.prepare(RuntimeEnvironment.getApplication()) != null) return "the web filter has no VPN consent";
            vpn.VpnStarter.start(RuntimeEnvironment.getApplication());
            runServices();
            return dns(name);
        }
        java.io.ByteArrayOutputStream query = new java.io.ByteArrayOutputStream();
        query.write(new byte[] {0x12, 0x34, 0x01, 0x00, 0, 1, 0, 0, 0, 0, 0, 0});
        for (String label : name.split("\\.")) {
            query.write(label.length());
            query.write(label.getBytes(StandardCharsets.US_ASCII));
        }
        query.write(new byte[] {0, 0, 1, 0, 1});
        byte[] dns = query.toByteArray();
        byte[] packet = new byte[28 + dns.length];
        packet[0] = 0x45;
        packet[2] = (byte) (packet.length >> 8);
        packet[3] = (byte) packet.length;
        packet[8] = 64;
        packet[9] = 17;
        System.arraycopy(new byte[] {10, 0, 0, 2, 10, 0, 0, 1}, 0, packet, 12, 8);
        packet[20] = (byte) 0x9c;
        packet[21] = 0x40;
        packet[23] = 53;
        packet[24] = (byte) ((8 + dns.length) >> 8);
        packet[25] = (byte) (8 + dns.length);
        System.arraycopy(dns, 0, packet, 28, dns.length);
        byte[] reply = filter.answer(packet);
        if (reply == null) return name + ": no answer";
        int rcode = reply[28 + 3] & 0x0F;
        int answers = ((reply[28 + 6] & 255) << 8) | (reply[28 + 7] & 255);
        return name + ": " + (rcode == 3 ? "NXDOMAIN" : rcode == 2 ? "SERVFAIL (passed on; no DNS server answered)"
                : "passed on, rcode " + rcode + ", " + answers + " answer(s)");
    }

    /** A link opened on the phone (an e-mail's code link): the running activity gets it as a VIEW intent. */
    private void open(String url) {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
    }

    /**
     * `restart`: the app's process ends (its activities and services with it) and the app is opened
     * again: the Application's start runs anew (its start-up sync: CMS strings, version check), then
     * the launcher activity.
     */
    private void restart() throws Exception {
        controller.pause().stop().destroy();
        while (!below.isEmpty()) below.pop().stop().destroy();
        for (org.robolectric.android.controller.ServiceController<? extends Service> s : services.values()) s.destroy();
        services.clear();
        RuntimeEnvironment.getApplication().onCreate();
        settle(1);
        controller = Robolectric.buildActivity(launcherActivity()).setup();
    }

    /** `reinstall`: the app is removed and installed again on this phone: its data (every preferences file) goes, then it opens as a new install. */
    private void reinstall() throws Exception {
        android.app.Application application = RuntimeEnvironment.getApplication();
        java.io.File[] files = new java.io.File(application.getDataDir(), "shared_prefs").listFiles();
        for (java.io.File f : files == null ? new java.io.File[0] : files) {
            application.getSharedPreferences(f.getName().replaceFirst("\\.xml$", ""), 0).edit().clear().commit();
        }
        if (app.chat.ChatRepository.Companion.getInstance() != null) app.chat.ChatRepository.Companion.getInstance().disconnect();
        app.chat.ChatRepository.Companion.setInstance(null);
        restart();
    }

    /** `act TEXT`: taps the action button TEXT of a notification the app has posted. */
    private static void act(String title) throws Exception {
        android.app.NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        for (android.app.Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
            if (n.actions == null) continue;
            for (android.app.Notification.Action a : n.actions) {
                if (title.contentEquals(a.title)) {
                    a.actionIntent.send();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no notification has an action \"" + title + "\"");
    }

    /** `pick PATH`: the file or image picker the app opened last returns the file at PATH. */
    private void pick(String path) {
        Activity a = activity();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = null;
        for (org.robolectric.shadows.ShadowActivity.IntentForResult next; (next = Shadows.shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (!"androidx.activity.result.contract.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) asked = next;
        }
        if (asked == null) throw new IllegalStateException("no picker is open");
        java.io.File file = new java.io.File(path);
        if (!file.isFile()) throw new IllegalArgumentException("no file " + path);
        Shadows.shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(PickedFiles.uriOf(file)));
    }

    /** Answers the permission dialog the app opened last with Allow: its permissions granted, the result delivered. */
    private void allow() {
        Activity a = activity();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked;
        do {
            asked = Shadows.shadowOf(a).getNextStartedActivityForResult();
        } while (asked != null && !"androidx.activity.result.contract.action.REQUEST_PERMISSIONS".equals(asked.intent.getAction()));
        if (asked == null) throw new IllegalStateException("no permission dialog is open");
        String[] permissions = asked.intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        int[] granted = new int[permissions.length]; // each PackageManager.PERMISSION_GRANTED (0)
        Shadows.shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions)
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", granted));
    }
}
