// Stand-in for kotlin.ResultKt under a renamed name the decompiled code uses: throwOnFailure(value)
// rethrows a failed resume value; createFailure(e) makes one.
package result;

public final class Results {
    private Results() {
    }

    public static void throwOnFailure(Object value) {
        kotlin.ResultKt.throwOnFailure(value);
    }

    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
