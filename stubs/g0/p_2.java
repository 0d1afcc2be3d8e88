// Stand-in for Compose UI's FocusRequester under the shortened name the Java code uses.
package g0;

public class p_2 extends app.state.TriggerHandle<app.util.Unit> {
}
