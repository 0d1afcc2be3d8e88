// Stand-in for kotlin.coroutines.intrinsics.CoroutineSingletons under the second shortened name the
// decompiled code uses (B3.CoroutineSingletons is the first).
package B3;

public enum a_2 {
    COROUTINE_SUSPENDED
}
