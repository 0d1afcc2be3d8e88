// Stand-in for kotlin.jvm.internal.Intrinsics under a renamed name the decompiled code uses (the
// same class as L3.Intrinsics).
package checks;

public class NullChecks extends L3.Intrinsics {
}
