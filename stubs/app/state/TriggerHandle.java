// Stand-in for Compose UI's FocusRequester under a renamed name the Java code uses (a
// requestFocus helper beside it): trigger(requester) = requester.requestFocus().
package app.state;

public class TriggerHandle<T> extends androidx.compose.ui.focus.FocusRequester {
    public static void trigger(TriggerHandle<?> requester) {
        requester.requestFocus();
    }
}
