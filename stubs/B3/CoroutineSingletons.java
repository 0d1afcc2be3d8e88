// Stand-in for kotlin.coroutines.intrinsics.CoroutineSingletons under the shortened name the
// decompiled code uses. Its COROUTINE_SUSPENDED is not kotlin's marker object; real() gives that.
package B3;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED;

    public static Object real() {
        return kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
