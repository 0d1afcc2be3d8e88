// Stand-in for kotlinx.coroutines.CoroutineScope under a renamed name the decompiled code uses; the
// scopes the Compose stand-in remembers for the Java code (P.b_2.k) are one.
package app.coroutines;

public interface CoroutineScope extends V3.w_2 {
}
