// Stand-in for kotlin.ResultKt under a renamed name the decompiled code uses: createFailure(e).
package result;

public final class Results {
    private Results() {
    }

    public static lang.FailureResult createFailure(Throwable exception) {
        return new lang.FailureResult(exception);
    }
}
