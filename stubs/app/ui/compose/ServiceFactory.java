// Stand-in for androidx.activity's ActivityResultContracts.StartActivityForResult (not served),
// under the R8-merged name the code uses: new ServiceFactory(0). The input is the Intent to start;
// the output is an ActivityResult (result code and data).
package app.ui.compose;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

public final class ServiceFactory extends ActivityResultContract {
    public final int kind;

    public ServiceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return (Intent) input;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
