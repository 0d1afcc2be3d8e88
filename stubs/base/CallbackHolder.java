// Stand-in for an R8-merged androidx.activity ActivityResultCallback lambda (not served):
// new CallbackHolder(kind). Kind 4 is the callback of MainActivity's activity-for-result launcher
// (the VPN consent screen): the result itself is not used, as the screens read the consent state
// again when the activity resumes; the last result is kept for whoever wants to look.
package base;

public final class CallbackHolder implements f.b_2 {
    public final int kind;
    public volatile Object lastResult;

    public CallbackHolder(int kind) {
        this.kind = kind;
    }

    @Override
    public void c(Object result) {
        lastResult = result;
    }
}
