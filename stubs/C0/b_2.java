// Stand-in for Compose UI's ViewCompatShims (API 29 part) under the shortened name the app's copy
// of AndroidComposeView's content-capture lambda uses: a = getContentCaptureSession(view).
package C0;

import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

public final class b_2 {
    private b_2() {
    }

    public static ContentCaptureSession a(View view) {
        return view.getContentCaptureSession();
    }
}
