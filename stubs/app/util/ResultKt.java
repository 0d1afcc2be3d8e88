// Stand-in for kotlin.ResultKt under a renamed name the decompiled code uses.
package app.util;

public final class ResultKt {
    private ResultKt() {
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
