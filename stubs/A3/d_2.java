// Stand-in for kotlin.coroutines.Continuation under the second shortened name the decompiled code
// uses (the call jobs cast the continuation they are handed to A3.d_2). A3.Continuation extends it,
// so every continuation V3.z_2 hands a block is one.
package A3;

public interface d_2<T> extends kotlin.coroutines.Continuation<T> {
}
