/*
 * Bundles many small UI callbacks into one no-argument function whose behavior is picked by kind,
 * and each branch reads the three slots payload, target and context with its own casts. Branches
 * launch chat coroutines on a task scope, update config under the preference lock, start the VPN
 * or ask for its permission, show a time picker, check and submit a domain or a minute count, save
 * a language and recreate the activity, or open the first URL that an activity accepts. The caller
 * must pair each kind with slot objects of the types its branch casts to, or invoke throws
 * ClassCastException.
 */
package app.onboarding;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;
import android.text.format.DateFormat;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.dalvenex.app.core.ChatProtocol;
import org.dalvenex.app.core.LocationDay;
import org.dalvenex.app.core.PolicyDocument;
import org.dalvenex.app.core.Quota;
import org.dalvenex.app.core.SentinelConfig;
import org.dalvenex.app.core.WebFilterValidator;

import activity.ResultLauncher;
import app.api.IntOption;
import app.api.LabeledOption;
import app.api.PlaceConfig;
import app.api.TimeRequestEntry;
import app.chat.CallRequest;
import app.chat.ChatRepository;
import app.chat.ConfigStore;
import app.functions.NoArgFunction;
import app.functions.OneArgFunction;
import app.monitor.PolicyHelper;
import app.ui.compose.LanguageOption;
import checks.NullChecks;
import coroutines.CoroutineLauncher;
import coroutines.TaskScope;
import lang.FailureResult;
import lang.UnitValue;
import result.Results;
import runtime.StateValue;
import text.StringNumbers;
import text.Strings;
import vpn.VpnStarter;

public final class ActionRunnable implements NoArgFunction {
    public final int kind;
    public final Object context;
    public final Object target;
    public final Object payload;

    /**
     * Kind 1 constructor: the scope goes to target, the login string to context and the repository
     * to payload, which is the layout branch 1 reads back.
     */
    public ActionRunnable(TaskScope scope, String value, ChatRepository repository) {
        this.kind = 1;
        this.target = scope;
        this.context = value;
        this.payload = repository;
    }

    /**
     * General constructor; the arguments arrive in the order payload, target, context, which
     * differs from the order the fields are declared in.
     */
    public ActionRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.payload = obj;
        this.target = obj2;
        this.context = obj3;
    }
    @Override public final Object invoke() {
        switch (kind) {
        case 0: {
            ChatRepository repository = (ChatRepository) this.payload;
            // The pending call is cleared synchronously, before the coroutine that handles the
            // request is even scheduled.
            repository.pendingCall.setValue(null);
            CallRequest request = (CallRequest) this.context;
            CallRequestCoroutine job = new CallRequestCoroutine(repository, request, null);
            CoroutineLauncher.launch((TaskScope) this.target, null, null, job, 3);
            return UnitValue.INSTANCE;
        }
        case 1: {
            String deviceLogin = (String) this.context;
            ChatRepository chatrepository = (ChatRepository) this.payload;
            ValueSetCoroutine job = new ValueSetCoroutine(deviceLogin, chatrepository, null);
            CoroutineLauncher.launch((TaskScope) this.target, null, null, job, 3);
            return UnitValue.INSTANCE;
        }
        case 2: {
            // The bytes are read from the state when the click happens, not at construction, so
            // the attachment opens with whatever has loaded by then.
            byte[] store = (byte[]) ((StateValue) this.context).getValue();
            ChatProtocol.AttachmentData attachment = (ChatProtocol.AttachmentData) this.target;
            ChatComposablesKt.openAttachment((Context) this.payload, attachment, store);
            return UnitValue.INSTANCE;
        }
        case 3: {
            PolicyDocument policy = (PolicyDocument) this.context;
            ConfigStore familyRepository = (ConfigStore) this.payload;
            // Reading, recomputing and writing the sentinel config all happen under the prefs
            // lock, so no other writer holding that lock can change the config between the get and
            // the set.
            synchronized (familyRepository.prefs) {
                SentinelConfig sentinelConfig = familyRepository.getSentinelConfig();
                LocalDateTime now = LocalDateTime.now();
                NullChecks.checkNotNullExpressionValue(now, "now(...)");
                ZoneId zoneId = ZoneId.systemDefault();
                NullChecks.checkNotNullExpressionValue(zoneId, "systemDefault(...)");
                // The next boundary is computed from local wall-clock time in the device's default
                // zone.
                SentinelConfig withNextBoundary = PolicyHelper.withNextBoundary(sentinelConfig, policy, now, zoneId);
                // The config is written only when the result differs, which saves a preference
                // write when it already holds that boundary.
                if (!NullChecks.areEqual(withNextBoundary, sentinelConfig)) {
                    familyRepository.setSentinelConfig(withNextBoundary);
                }
            }
            // Logging and the follow-up callback run after the lock is released.
            familyRepository.logTransition("pauseUntilMorning");
            ((NoArgFunction) this.target).invoke();
            return UnitValue.INSTANCE;
        }
        case 4: {
            // With no location day the target callback runs; otherwise the context state is
            // cleared to null instead.
            if (((LocationDay) this.payload) == null) {
                ((NoArgFunction) this.target).invoke();
            } else {
                ((StateValue) this.context).setValue(null);
            }
            return UnitValue.INSTANCE;
        }
        case 5: {
            Context store = (Context) this.payload;
            // VpnService.prepare returns an intent while the user has not yet granted VPN consent,
            // and null once consent is in place.
            Intent vpnPermissionIntent = VpnService.prepare(store);
            if (vpnPermissionIntent != null) {
                ((ResultLauncher) this.target).launch(vpnPermissionIntent);
            } else {
                ((StateValue) this.context).setValue(Boolean.TRUE);
                // The state is set to true before the VPN is started.
                VpnStarter.start(store);
            }
            return UnitValue.INSTANCE;
        }
        case 6: {
            kotlin.Pair store = ScheduleScreens.parseTime((String) this.payload);
            // A time that is missing or cannot be parsed makes the picker open at 08:00.
            if (store == null) {
                store = new kotlin.Pair(8, 0);
            }
            int hour;
            int minute;
            hour = ((Number) store.getFirst()).intValue();
            minute = ((Number) store.getSecond()).intValue();
            OneArgFunction onTimeSet = (OneArgFunction) this.context;
            TimeSetListener listener = new TimeSetListener(onTimeSet, 0);
            Context pickerContext = (Context) this.target;
            // The picker's clock style follows the device's 12- or 24-hour setting.
            boolean is24HourFormat = DateFormat.is24HourFormat(pickerContext);
            TimePickerDialog tp = new TimePickerDialog(pickerContext, listener, hour, minute, is24HourFormat);
            tp.show();
            return UnitValue.INSTANCE;
        }
        case 7: {
            // Target holds the latitude and context holds the longitude; both are unboxed from
            // Double, so a null in either throws.
            double latitude = (Double) this.target;
            double longitude = (Double) this.context;
            PlaceConfig henceforth = new PlaceConfig(latitude, longitude, 150.0);
            ((OneArgFunction) this.payload).invoke(henceforth);
            return UnitValue.INSTANCE;
        }
        case 8: {
            // The option's value goes into the target state and the context state is cleared.
            Integer value = ((IntOption) this.payload).value;
            ((StateValue) this.target).setValue(value);
            ((StateValue) this.context).setValue(null);
            return UnitValue.INSTANCE;
        }
        case 9: {
            Context context = (Context) this.payload;
            LanguageOption language = (LanguageOption) this.target;
            NullChecks.checkNotNullParameter(context, "context");
            NullChecks.checkNotNullParameter(language, "language");
            // The tag is saved under app.language with apply, which writes asynchronously, before
            // the state changes and the activity is recreated.
            context.getSharedPreferences("yamete_config", 0).edit().putString("app.language", language.tag).apply();
            int revision = ScreensKt.stateVersion;
            ((StateValue) this.context).setValue(language);
            // Only an Activity context can be recreated; any other context gets just the stored
            // tag and the state update.
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (activity != null) {
                activity.recreate();
            }
            return UnitValue.INSTANCE;
        }
        case 10: {
            LabeledOption option = (LabeledOption) this.payload;
            String label = option.label;
            ((StateValue) this.target).setValue(label);
            Integer value = option.value;
            ((StateValue) this.context).setValue(value);
            return UnitValue.INSTANCE;
        }
        case 11: {
            StateValue input = (StateValue) this.target;
            // Input is trimmed and lowercased with Locale.ROOT, so " Example.COM " becomes
            // "example.com" whatever the device locale.
            String domain = Strings.trim((String) input.getValue()).toString().toLowerCase(Locale.ROOT);
            NullChecks.checkNotNullExpressionValue(domain, "toLowerCase(...)");
            // Blank input is ignored and leaves the invalid flag untouched.
            if (!Strings.isBlank(domain)) {
                boolean valid = WebFilterValidator.INSTANCE.isValidDomain(domain);
                StateValue invalid = (StateValue) this.context;
                // A valid domain goes to the callback, the field is cleared and the error flag is
                // reset; otherwise only the error flag is raised and the text stays for editing.
                if (valid) {
                    ((OneArgFunction) this.payload).invoke(domain);
                    input.setValue("");
                    invalid.setValue(Boolean.FALSE);
                } else {
                    invalid.setValue(Boolean.TRUE);
                }
            }
            return UnitValue.INSTANCE;
        }
        case 12: {
            String cal = (String) ((StateValue) this.context).getValue();
            TimeRequestEntry req = (TimeRequestEntry) this.target;
            NullChecks.checkNotNullParameter(cal, "input");
            // The trimmed text is parsed, and anything that is not a number, or a number Quota
            // reports problems for, falls back to the entry's requested minutes; for example "45"
            // that passes gives 45, while "abc" gives requestedMinutes.
            String calValue = Strings.trim(cal).toString();
            Integer value = StringNumbers.toIntOrNull(calValue);
            int minutes;
            if (value != null) {
                minutes = value.intValue();
                // validateRequest returns a collection of problems, and an empty one means the
                // value is accepted.
                boolean valid = Quota.INSTANCE.validateRequest(minutes).isEmpty();
                if (valid == false) {
                    minutes = req.requestedMinutes;
                }
            } else {
                minutes = req.requestedMinutes;
            }
            Integer result = minutes;
            ((OneArgFunction) this.payload).invoke(result);
            return UnitValue.INSTANCE;
        }
        default: {
            Context context = (Context) this.context;
            // Payload is the list of URL strings and context is the Context used to start each
            // activity.
            Iterator iterator = ((List) this.payload).iterator();
            UnitValue result;
            Object outcome;
            // Tries the URLs in order and stops at the first one an activity accepts.
            do {
                boolean hasNext = iterator.hasNext();
                result = UnitValue.INSTANCE;
                // Once the iterator is exhausted, every URL has failed or the list was empty, and
                // the loop exits without having started any activity.
                if (!hasNext) {
                    break;
                }
                String url = (String) iterator.next();
                try {
                    Uri uri = Uri.parse(url);
                    context.startActivity(new Intent("android.intent.action.VIEW", uri));
                    outcome = result;
                } catch (Throwable e) {
                    // Any throwable from parsing or starting, such as no activity handling the
                    // VIEW intent, becomes a failure, and the loop moves on to the next URL.
                    outcome = Results.createFailure(e);
                }
            } while (outcome instanceof FailureResult);

            ((NoArgFunction) this.target).invoke();
            // The target callback has already run at this point, whether or not any URL opened,
            // and the result is Unit in every case.
            return result;
        }
        }
    }
}
