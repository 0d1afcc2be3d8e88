// Stand-in for kotlin.Result.Failure under a renamed name the decompiled code uses: the failed
// result that result.Results.createFailure makes ([exception] is what was thrown).
package lang;

public final class FailureResult {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ")";
    }
}
