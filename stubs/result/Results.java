// Stand-in for kotlin.ResultKt under a renamed name the decompiled code uses: createFailure(e),
// and throwOnFailure(value), which rethrows a failed resume value (kotlin's or a FailureResult).
package result;

public final class Results {
    private Results() {
    }

    public static lang.FailureResult createFailure(Throwable exception) {
        return new lang.FailureResult(exception);
    }

    public static void throwOnFailure(Object value) {
        if (value instanceof lang.FailureResult) {
            Throwable e = ((lang.FailureResult) value).exception;
            if (e instanceof RuntimeException) throw (RuntimeException) e;
            if (e instanceof Error) throw (Error) e;
            throw new RuntimeException(e);
        }
        kotlin.ResultKt.throwOnFailure(value);
    }
}
