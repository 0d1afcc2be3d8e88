// Stand-in for the Compose runtime (not served for Android here): no real counterpart. Calls a
// composable lambda's body by its arity with a plain interface cast. Kotlin's checked cast to a
// function type asks the object for one arity, and an R8-merged lambda class that is a Function0
// and a Function2 at once (ui.ChatError…) answers 0; the interface cast takes it as either.
package androidx.compose.runtime.internal;

import kotlin.jvm.functions.Function10;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.functions.Function9;

@SuppressWarnings({"unchecked", "rawtypes"})
final class LambdaCalls {
    private LambdaCalls() {
    }

    static Object call(Object block, Object... a) {
        switch (a.length) {
            case 2: return ((Function2) block).invoke(a[0], a[1]);
            case 3: return ((Function3) block).invoke(a[0], a[1], a[2]);
            case 4: return ((Function4) block).invoke(a[0], a[1], a[2], a[3]);
            case 5: return ((Function5) block).invoke(a[0], a[1], a[2], a[3], a[4]);
            case 6: return ((Function6) block).invoke(a[0], a[1], a[2], a[3], a[4], a[5]);
            case 7: return ((Function7) block).invoke(a[0], a[1], a[2], a[3], a[4], a[5], a[6]);
            case 8: return ((Function8) block).invoke(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7]);
            case 9: return ((Function9) block).invoke(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8]);
            case 10: return ((Function10) block).invoke(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9]);
            default: throw new IllegalArgumentException("no composable lambda takes " + a.length + " arguments");
        }
    }
}
