package app.onboarding;

/**
 * content is created once, during class initialisation, from ContentLambdas.deviceTokenContent.
 */
public abstract class DeviceTokenContinuation {
    public static final X.d_2 content;

    static {
        ContentLambdas deviceTokenContent = ContentLambdas.deviceTokenContent;
        content = new X.d_2(2110394406, deviceTokenContent, false);
    }
}
