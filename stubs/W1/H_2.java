// Stand-in for kotlin.ResultKt under the shortened name the decompiled code uses
// (B = throwOnFailure).
package W1;

public final class H_2 {
    private H_2() {
    }

    public static void B(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
