/*
 * Holds sixteen composable lambdas. Each is an X.d_2 built once in the static initializer from the
 * matching ComposableSingletons3 content object, with a fixed key and false as the third argument.
 */
package app.onboarding;

/**
 * Abstract and made only of static members, so it is never instantiated directly.
 */
public abstract class ComposableSingletons2 {
    /**
     * Fields are declared in text order (1, 10 to 16, 2 to 9) but assigned in numeric order. Each
     * assignment stands alone, so the order has no effect.
     */
    public static final X.d_2 lambda1;
    public static final X.d_2 lambda10;
    public static final X.d_2 lambda11;
    public static final X.d_2 lambda12;
    public static final X.d_2 lambda13;
    public static final X.d_2 lambda14;
    public static final X.d_2 lambda15;
    public static final X.d_2 lambda16;
    public static final X.d_2 lambda2;
    public static final X.d_2 lambda3;
    public static final X.d_2 lambda4;
    public static final X.d_2 lambda5;
    public static final X.d_2 lambda6;
    public static final X.d_2 lambda7;
    public static final X.d_2 lambda8;
    public static final X.d_2 lambda9;

    static {
        // Reading a ComposableSingletons3 static here makes that class initialize before its
        // content objects are wrapped.
        ComposableSingletons3 content1 = ComposableSingletons3.lambda1Content;
        // All sixteen keys in this block differ from one another; a new entry should use a key
        // distinct from them as well.
        lambda1 = new X.d_2(-798128490, content1, false);
        ComposableSingletons3 content2 = ComposableSingletons3.lambda2Content;
        lambda2 = new X.d_2(-898989140, content2, false);
        ComposableSingletons3 content3 = ComposableSingletons3.lambda3Content;
        lambda3 = new X.d_2(507317888, content3, false);
        ComposableSingletons3 content4 = ComposableSingletons3.lambda4Content;
        lambda4 = new X.d_2(-1185136575, content4, false);
        ComposableSingletons3 content5 = ComposableSingletons3.lambda5Content;
        lambda5 = new X.d_2(1474725322, content5, false);
        ComposableSingletons3 content6 = ComposableSingletons3.lambda6Content;
        lambda6 = new X.d_2(-1524741225, content6, false);
        ComposableSingletons3 content7 = ComposableSingletons3.lambda7Content;
        lambda7 = new X.d_2(-899665467, content7, false);
        ComposableSingletons3 content8 = ComposableSingletons3.lambda8Content;
        lambda8 = new X.d_2(732704806, content8, false);
        ComposableSingletons3 content9 = ComposableSingletons3.lambda9Content;
        lambda9 = new X.d_2(1837731786, content9, false);
        ComposableSingletons3 content10 = ComposableSingletons3.lambda10Content;
        lambda10 = new X.d_2(1738364083, content10, false);
        ComposableSingletons3 content11 = ComposableSingletons3.lambda11Content;
        lambda11 = new X.d_2(88962824, content11, false);
        ComposableSingletons3 content12 = ComposableSingletons3.lambda12Content;
        lambda12 = new X.d_2(503604337, content12, false);
        ComposableSingletons3 content13 = ComposableSingletons3.lambda13Content;
        lambda13 = new X.d_2(-538043955, content13, false);
        ComposableSingletons3 content14 = ComposableSingletons3.lambda14Content;
        lambda14 = new X.d_2(-1019670453, content14, false);
        ComposableSingletons3 content15 = ComposableSingletons3.lambda15Content;
        lambda15 = new X.d_2(1189450895, content15, false);
        ComposableSingletons3 content16 = ComposableSingletons3.lambda16Content;
        lambda16 = new X.d_2(-693226275, content16, false);
    }
}
