/*
 * Packs the inputs for one of three onboarding jobs into a single object. When a() is called, it
 * builds that job and passes it to V3.z_2.t together with the stored syncCounter. Each constructor
 * fixes variant and fills the same eleven fields. Three of those fields (catalog, scanner,
 * trustedDevicesState) hold a different type per constructor, so a() casts them according to
 * variant. The state holders are handed to the job rather than read here, except in variant 2,
 * which updates codeState and qrPayloadState itself first.
 */
package app.onboarding;

import android.content.Context;
import app.api.AuthSession;
import app.api.ChatRepository;
import app.chat.ConfigStore;
import app.chat.FamilyStore;

public final class ActionLauncher implements K3.a_2 {
    // Selects which job the chosen constructor prepared
    public final int variant;
    /**
     * Holds an AuthSession for variant 2 and a String for variants 0 and 1; a() casts it to match.
     */
    public final Object catalog;
    /**
     * Holds the scannerState holder for variant 2 and a ChatRepository for variants 0 and 1.
     */
    public final Object scanner;
    public final ConfigStore session;
    /**
     * Passed as the first argument of V3.z_2.t in every branch of a().
     */
    public final V3.w_2 syncCounter;
    public final P.Y_2 codeState;
    public final FamilyStore locks;
    public final P.Y_2 nonceState;
    public final P.Y_2 qrPayloadState;
    public final P.Y_2 stepState;
    /**
     * A state holder for variants 0 and 2, but the Context for variant 1, so it is typed Object
     * and cast in a().
     */
    public final Object trustedDevicesState;

    /**
     * Variant 2 keeps the AuthSession and scannerState; a() later reads the session's id and a
     * token from familyStore.
     */
    public ActionLauncher(ConfigStore configStore, FamilyStore familyStore, AuthSession authSession, P.Y_2 codeState, P.Y_2 qrPayloadState, P.Y_2 nonceState, P.Y_2 stepState, P.Y_2 trustedDevicesState, P.Y_2 scannerState, V3.w_2 coroutineScope) {
        this.variant = 2;
        this.catalog = authSession;
        this.locks = familyStore;
        this.syncCounter = coroutineScope;
        this.codeState = codeState;
        this.qrPayloadState = qrPayloadState;
        this.nonceState = nonceState;
        this.stepState = stepState;
        this.trustedDevicesState = trustedDevicesState;
        this.session = configStore;
        this.scanner = scannerState;
    }

    /**
     * Variant 0 keeps the String and ChatRepository for the job built in the first branch of a().
     */
    public ActionLauncher(V3.w_2 coroutineScope, String str, ChatRepository chatRepository, P.Y_2 codeState, P.Y_2 qrPayloadState, P.Y_2 nonceState, P.Y_2 stepState, P.Y_2 trustedDevicesState, FamilyStore familyStore, ConfigStore configStore) {
        this.variant = 0;
        this.syncCounter = coroutineScope;
        this.catalog = str;
        this.scanner = chatRepository;
        this.codeState = codeState;
        this.qrPayloadState = qrPayloadState;
        this.nonceState = nonceState;
        this.stepState = stepState;
        this.trustedDevicesState = trustedDevicesState;
        this.locks = familyStore;
        this.session = configStore;
    }

    /**
     * Variant 1 is like variant 0, but stores a Context in trustedDevicesState for the job built
     * in the second branch.
     */
    public ActionLauncher(V3.w_2 coroutineScope, String str, ChatRepository chatRepository, Context context, P.Y_2 codeState, P.Y_2 qrPayloadState, P.Y_2 nonceState, FamilyStore familyStore, ConfigStore configStore, P.Y_2 stepState) {
        this.variant = 1;
        this.syncCounter = coroutineScope;
        this.catalog = str;
        this.scanner = chatRepository;
        this.trustedDevicesState = context;
        this.codeState = codeState;
        this.qrPayloadState = qrPayloadState;
        this.nonceState = nonceState;
        this.locks = familyStore;
        this.session = configStore;
        this.stepState = stepState;
    }

    /**
     * Dispatches on variant. Each branch builds its job with a trailing null, passes it to
     * V3.z_2.t with 3 as the last argument, and returns w3.r_2.a.
     */
    @Override
    public final Object a() {
        switch (this.variant) {
            case 0: {
                String str = (String) this.catalog;
                ChatRepository chatRepository = (ChatRepository) this.scanner;
                P.Y_2 codeState = this.codeState;
                P.Y_2 qrPayloadState = this.qrPayloadState;
                P.Y_2 nonceState = this.nonceState;
                P.Y_2 trustedDevicesState = (P.Y_2) this.trustedDevicesState;
                FamilyStore familyStore = this.locks;
                ConfigStore configStore = this.session;
                P.Y_2 stepState = this.stepState;
                SyncSessionRetryJob retryJob = new SyncSessionRetryJob(str, chatRepository, codeState, qrPayloadState, nonceState, stepState, trustedDevicesState, familyStore, configStore, null);
                V3.z_2.t(this.syncCounter, null, null, retryJob, 3);
                return w3.r_2.a;
            }
            case 1: {
                String str2 = (String) this.catalog;
                P.Y_2 qrPayloadState = this.qrPayloadState;
                FamilyStore familyStore2 = this.locks;
                ConfigStore configStore2 = this.session;
                P.Y_2 stepState = this.stepState;
                ChatRepository chatRepository2 = (ChatRepository) this.scanner;
                Context context = (Context) this.trustedDevicesState;
                P.Y_2 codeState = this.codeState;
                P.Y_2 nonceState = this.nonceState;
                FetchPolicyJob fetchJob = new FetchPolicyJob(str2, chatRepository2, context, codeState, qrPayloadState, nonceState, familyStore2, configStore2, stepState, null);
                V3.z_2.t(this.syncCounter, null, null, fetchJob, 3);
                return w3.r_2.a;
            }
            default: {
                // The id is read before the token check, so the AuthSession cast happens even when
                // nothing follows.
                String str3 = ((AuthSession) this.catalog).id;
                FamilyStore familyStore3 = this.locks;
                String token = familyStore3.getToken();
                // With no token this branch passes nothing to V3.z_2.t and only returns w3.r_2.a.
                if (token != null) {
                    P.Y_2 codeState = this.codeState;
                    // codeState is flagged and qrPayloadState is cleared here in a(), before the
                    // job is handed over, not inside the job.
                    UsageStatsHelper.setFlag(codeState, true);
                    P.Y_2 qrPayloadState = this.qrPayloadState;
                    qrPayloadState.setValue(null);
                    P.Y_2 nonceState = this.nonceState;
                    P.Y_2 stepState = this.stepState;
                    P.Y_2 scannerState = (P.Y_2) this.scanner;
                    P.Y_2 trustedDevicesState = (P.Y_2) this.trustedDevicesState;
                    ConfigStore configStore3 = this.session;
                    // scannerState and codeState go to the job as well, so it receives the same
                    // holders that a() just changed.
                    ProcessLoginResult loginJob = new ProcessLoginResult(token, str3, familyStore3, qrPayloadState, nonceState, stepState, trustedDevicesState, configStore3, scannerState, codeState, null);
                    V3.z_2.t(this.syncCounter, null, null, loginJob, 3);
                }
                return w3.r_2.a;
            }
        }
    }
}
