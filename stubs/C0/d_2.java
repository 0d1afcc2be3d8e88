// Stand-in for Compose UI's ViewCompatShims (API 30 part) under the shortened name the app's copy
// of AndroidComposeView's content-capture lambda (app/guard/SentinelTask.kt) uses:
// f = setImportantForContentCapture(view, YES).
package C0;

import android.view.View;

public final class d_2 {
    private d_2() {
    }

    public static void f(View view) {
        view.setImportantForContentCapture(View.IMPORTANT_FOR_CONTENT_CAPTURE_YES);
    }
}
