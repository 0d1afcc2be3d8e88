// Stand-in for kotlin.coroutines.intrinsics.CoroutineSingletons under a renamed name the
// decompiled code uses. Its COROUTINE_SUSPENDED is not kotlin's marker object; real() gives that.
package markers;

public enum SuspendMarker {
    COROUTINE_SUSPENDED;

    public static Object real() {
        return kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
