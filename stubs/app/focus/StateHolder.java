// Stand-in for Compose UI's FocusRequester under a renamed name the Java code uses.
package app.focus;

public class StateHolder extends g0.p_2 {
}
