// Stand-in for kotlin.jvm.internal.Intrinsics under a second shortened name the decompiled code
// uses (a = areEqual, e = checkNotNullParameter…): the same class as L3.Intrinsics.
package L3;

public class l_2 extends Intrinsics {
}
