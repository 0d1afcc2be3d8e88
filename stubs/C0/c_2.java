// Stand-in for Compose UI's ContentCaptureSessionCompat under the shortened name the app's copy of
// AndroidComposeView's content-capture lambda uses: the platform session and the view it is for.
package C0;

import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

public class c_2 {
    public final ContentCaptureSession session;
    public final View view;

    public c_2(ContentCaptureSession session, View view) {
        this.session = session;
        this.view = view;
    }
}
