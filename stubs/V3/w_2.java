// Stand-in for kotlinx.coroutines.CoroutineScope under the second shortened name the decompiled
// code uses (the call jobs cast the scope they are handed to V3.w_2). V3.CoroutineScope extends it,
// so every scope V3.z_2 hands a block is one.
package V3;

public interface w_2 extends kotlinx.coroutines.CoroutineScope {
}
