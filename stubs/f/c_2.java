// Stand-in for androidx.activity's ActivityResultRegistry.CallbackAndContract (not served), under
// the shortened name the code uses: `a` = the callback, `b` = the contract.
package f;

import androidx.activity.result.contract.ActivityResultContract;

public final class c_2 {
    public final b_2 a;
    public final ActivityResultContract b;

    public c_2(b_2 callback, ActivityResultContract contract) {
        this.a = callback;
        this.b = contract;
    }
}
