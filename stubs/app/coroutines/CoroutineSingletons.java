// Stand-in for kotlin.coroutines.intrinsics.CoroutineSingletons under a renamed name the decompiled
// code uses.
package app.coroutines;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED
}
