/*
 * Holds eleven shared X.d_2 values, created once in the static initializer, each pairing a fixed
 * int key with one content object and the flag false.
 */
package app.onboarding;

public abstract class ComposeSingletons {
   /**
    * Public and final, so every caller reads the same instance instead of building a new wrapper
    * on each use.
    */
   public static final X.d_2 lambda1;
   public static final X.d_2 lambda2;
   public static final X.d_2 lambda3;
   public static final X.d_2 lambda4;
   public static final X.d_2 lambda5;
   public static final X.d_2 lambda6;
   public static final X.d_2 lambda7;
   public static final X.d_2 lambda8;
   public static final X.d_2 lambda9;
   public static final X.d_2 lambda10;
   public static final X.d_2 lambda11;

   static {
      // Reading these static fields triggers class initialization of ContentLambdas and
      // ExtraContentLambdas first, as Java requires, so their content objects exist before they
      // are wrapped.
      ContentLambdas content1 = ContentLambdas.content1;
      lambda1 = new X.d_2(-814185165, content1, false);
      ContentLambdas content2 = ContentLambdas.content2;
      lambda2 = new X.d_2(451107944, content2, false);
      ContentLambdas content3 = ContentLambdas.content3;
      lambda3 = new X.d_2(828450256, content3, false);
      ContentLambdas content4 = ContentLambdas.content4;
      lambda4 = new X.d_2(1686901683, content4, false);
      // Only lambda5 to lambda7 take their content from ExtraContentLambdas; every other field
      // uses ContentLambdas, and each field's number matches the content it wraps.
      ExtraContentLambdas content5 = ExtraContentLambdas.content5;
      lambda5 = new X.d_2(-1624387217, content5, false);
      ExtraContentLambdas content6 = ExtraContentLambdas.content6;
      lambda6 = new X.d_2(-2032410832, content6, false);
      ExtraContentLambdas content7 = ExtraContentLambdas.content7;
      lambda7 = new X.d_2(-1914446312, content7, false);
      ContentLambdas content8 = ContentLambdas.content8;
      lambda8 = new X.d_2(2121060890, content8, false);
      ContentLambdas content9 = ContentLambdas.content9;
      lambda9 = new X.d_2(1137517973, content9, false);
      ContentLambdas content10 = ContentLambdas.content10;
      lambda10 = new X.d_2(1008025814, content10, false);
      ContentLambdas content11 = ContentLambdas.content11;
      lambda11 = new X.d_2(939575028, content11, false);
   }
}
