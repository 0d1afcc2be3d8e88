/*
 * Packs the captured values for one of five deferred actions into a single K3.a_2 whose a() picks
 * the action by kind, which is set once by whichever constructor ran. Each constructor stores its
 * arguments in the shared fields scope, firstState, secondState, thirdState, source, target and
 * extra. The type and role of source, target and extra differ per kind, so a() casts them back
 * following the matching constructor. Kinds 0, 2 and 4, and kind 1 when its bytes are missing,
 * build a job object and hand it with scope to V3.z_2.t. Kind 3 passes its job to
 * OtpAuthScreen.startVerification instead, and every branch returns w3.r_2.a.
 */
package app.onboarding;

import android.content.Context;

import org.dalvenex.app.core.ChatProtocol;

import app.chat.ChatRepository;

public final class AttachmentLoader implements K3.a_2 {
    /**
     * Selects the branch of a(): the constructors set 0 through 4. Any value other than 0 to 3
     * goes to the default branch, which is where kind 4 lands.
     */
    public final int kind;
    public final V3.w_2 scope;
    public final P.Y_2 firstState;
    public final P.Y_2 secondState;
    /**
     * Object-typed slots whose content depends on kind. For example, source is a validator for
     * kind 4, a ChatRepository for kinds 0, 1 and 2, and a Context for kind 3.
     */
    public final Object source;
    public final Object target;
    public final Object extra;
    public final P.Y_2 thirdState;

    /**
     * Kind 4: the validator goes to source, onDone to target and the PollTimer to extra. The three
     * states are written or passed on by the default branch of a().
     */
    public AttachmentLoader(K3.a_2 onDone, K3.e_2 validator, PollTimer pollTimer, P.Y_2 mutableState, P.Y_2 mutableState2, P.Y_2 mutableState3, V3.w_2 coroutineScope) {
        this.kind = 4;
        this.scope = coroutineScope;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.source = validator;
        this.target = onDone;
        this.extra = pollTimer;
        this.thirdState = mutableState3;
    }

    /**
     * Kind 0: all four state arguments go to the job, and the fourth is kept in extra because the
     * three P.Y_2 fields are already taken.
     */
    public AttachmentLoader(V3.w_2 coroutineScope, ChatRepository repository, K3.c_2 onResult, P.Y_2 mutableState, P.Y_2 mutableState2, P.Y_2 mutableState3, P.Y_2 mutableState4) {
        this.kind = 0;
        this.scope = coroutineScope;
        this.source = repository;
        this.target = onResult;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.extra = mutableState4;
    }

    /**
     * Kind 2: the first string is kept in target and the second in extra. a() passes them to
     * RefreshPagingRoutine before and after the repository.
     */
    public AttachmentLoader(V3.w_2 coroutineScope, String str, ChatRepository repository, String str2, P.Y_2 mutableState, P.Y_2 mutableState2, P.Y_2 mutableState3) {
        this.kind = 2;
        this.scope = coroutineScope;
        this.target = str;
        this.source = repository;
        this.extra = str2;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
    }

    /**
     * Kind 3: mutableState4 lands in extra and mutableState5 in target. a() passes these two
     * straight to OtpAuthScreen.startVerification, not into the job.
     */
    public AttachmentLoader(Context context, P.Y_2 mutableState, P.Y_2 mutableState2, P.Y_2 mutableState3, V3.w_2 coroutineScope, P.Y_2 mutableState4, P.Y_2 mutableState5) {
        this.kind = 3;
        this.source = context;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.scope = coroutineScope;
        this.extra = mutableState4;
        this.target = mutableState5;
    }

    /**
     * Kind 1: target holds the Context and extra the attachment, and a() reads firstState as a
     * nullable byte array.
     */
    public AttachmentLoader(Context context, ChatProtocol.AttachmentData attachmentData, V3.w_2 coroutineScope, P.Y_2 mutableState, P.Y_2 mutableState2, P.Y_2 mutableState3, ChatRepository chatRepository) {
        this.kind = 1;
        this.target = context;
        this.extra = attachmentData;
        this.scope = coroutineScope;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.source = chatRepository;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0: {
                P.Y_2 secondState = this.secondState;
                P.Y_2 extraState = (P.Y_2) this.extra;
                ChatRepository repository = (ChatRepository) this.source;
                K3.c_2 onResult = (K3.c_2) this.target;
                P.Y_2 firstState = this.firstState;
                P.Y_2 thirdState = this.thirdState;
                AuthSubmitJob authSubmitJob = new AuthSubmitJob(repository, onResult, firstState, secondState, thirdState, extraState, null);
                V3.z_2.t(this.scope, null, null, authSubmitJob, 3);
                return w3.r_2.a;
            }
            case 1: {
                P.Y_2 mutableState = this.firstState;
                // A non-null byte array is opened at once through openAttachment. In that case the
                // other states are not touched and no job is started.
                byte[] bArr = (byte[]) mutableState.getValue();
                ChatProtocol.AttachmentData attachmentData = (ChatProtocol.AttachmentData) this.extra;
                Context context = (Context) this.target;
                if (bArr != null) {
                    ChatComposablesKt.openAttachment(context, attachmentData, bArr);
                } else {
                    P.Y_2 mutableState2 = this.secondState;
                    // Before the job is built, secondState is set to TRUE and thirdState to FALSE.
                    // The job then receives secondState, firstState and thirdState, in that order.
                    mutableState2.setValue(Boolean.TRUE);
                    Boolean notFailed = Boolean.FALSE;
                    P.Y_2 mutableState3 = this.thirdState;
                    mutableState3.setValue(notFailed);
                    ChatRepository chatRepository = (ChatRepository) this.source;
                    AttachmentDownloadJob attachmentDownloadJob = new AttachmentDownloadJob(chatRepository, attachmentData, context, mutableState2, mutableState, mutableState3, null);
                    V3.z_2.t(this.scope, null, null, attachmentDownloadJob, 3);
                }
                return w3.r_2.a;
            }
            case 2: {
                String str = (String) this.target;
                String str2 = (String) this.extra;
                P.Y_2 thirdState = this.thirdState;
                ChatRepository repository = (ChatRepository) this.source;
                P.Y_2 firstState = this.firstState;
                P.Y_2 secondState = this.secondState;
                RefreshPagingRoutine refreshPagingRoutine = new RefreshPagingRoutine(str, repository, str2, firstState, secondState, thirdState, null);
                V3.z_2.t(this.scope, null, null, refreshPagingRoutine, 3);
                return w3.r_2.a;
            }
            case 3: {
                Context context = (Context) this.source;
                P.Y_2 firstState = this.firstState;
                P.Y_2 secondState = this.secondState;
                P.Y_2 thirdState = this.thirdState;
                DataStoreUpdateJob dataStoreUpdateJob = new DataStoreUpdateJob(context, firstState, secondState, thirdState, null);
                // Here scope is handed to startVerification together with the job and the two
                // extra states, rather than to V3.z_2.t.
                OtpAuthScreen.startVerification(this.scope, (P.Y_2) this.extra, (P.Y_2) this.target, dataStoreUpdateJob);
                return w3.r_2.a;
            }
            default: {
                P.Y_2 mutableState = this.firstState;
                // Default branch (kind 4): firstState becomes TRUE and secondState null before
                // ValidateJob exists. The job then receives thirdState, secondState and
                // firstState, in that order.
                mutableState.setValue(Boolean.TRUE);
                P.Y_2 mutableState2 = this.secondState;
                mutableState2.setValue(null);
                PollTimer pollTimer = (PollTimer) this.extra;
                P.Y_2 mutableState3 = this.thirdState;
                K3.e_2 validator = (K3.e_2) this.source;
                K3.a_2 onDone = (K3.a_2) this.target;
                ValidateJob validateJob = new ValidateJob(validator, onDone, pollTimer, mutableState3, mutableState2, mutableState, null);
                V3.z_2.t(this.scope, null, null, validateJob, 3);
                return w3.r_2.a;
            }
        }
    }
}
