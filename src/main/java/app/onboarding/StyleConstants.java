/*
 * Holds three shared ComposableLambda instances wrapping the primary, secondary and tertiary
 * ButtonStyle values. Each is created once, with its own fixed int key and a false flag.
 */
package app.onboarding;

import app.compose.ComposableLambda;

public abstract class StyleConstants {
    public static final ComposableLambda primaryStyle = new ComposableLambda(-725740215, ButtonStyle.PRIMARY, false);
    public static final ComposableLambda secondaryStyle = new ComposableLambda(2120310563, ButtonStyle.SECONDARY, false);
    public static final ComposableLambda tertiaryStyle = new ComposableLambda(-523033622, ButtonStyle.TERTIARY, false);
}
