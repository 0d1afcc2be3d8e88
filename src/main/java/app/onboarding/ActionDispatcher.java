/*
 * Routes a two-argument call to one of several screen or card functions, picked by the kind fixed
 * at construction. Each call passes along the stored action and the composer taken from the first
 * argument. Kinds 0 to 2 all go to UsageStatsHelper.ActionCard with P.b_2.w(7). Kinds 3 to 7 each
 * reach a different function with P.b_2.w(1), and any other kind falls to
 * OnboardingScreens.OnboardingFlow.
 */
package app.onboarding;

public final class ActionDispatcher implements K3.e_2 {
   /**
    * Read only in g to choose the branch; values above 7 or below 0 take the default branch.
    */
   public final int kind;
   public final K3.a_2 action;

   public ActionDispatcher(K3.a_2 action, int extra, int kind) {
      this.kind = kind;
      this.action = action;
   }

   @Override
   public final Object g(Object input, Object flags) {
      int kind = this.kind;
      P.o_2 composer = (P.o_2)input;
      ((Integer)flags).getClass();
      switch (kind) {
         case 0: {
            int changed = P.b_2.w(7);
            UsageStatsHelper.ActionCard(this.action, composer, changed);
            return w3.r_2.a;
         }
         case 1: {
            int changed = P.b_2.w(7);
            UsageStatsHelper.ActionCard(this.action, composer, changed);
            return w3.r_2.a;
         }
         case 2: {
            int changed = P.b_2.w(7);
            UsageStatsHelper.ActionCard(this.action, composer, changed);
            return w3.r_2.a;
         }
         case 3: {
            int changed = P.b_2.w(1);
            ScreensKt.showPauseCard(this.action, composer, changed);
            return w3.r_2.a;
         }
         case 4: {
            int changed = P.b_2.w(1);
            ScreensKt.showClipboardCard(this.action, composer, changed);
            return w3.r_2.a;
         }
         case 5: {
            int changed = P.b_2.w(1);
            OtpAuthScreen.OtpAuthContent(this.action, composer, changed);
            return w3.r_2.a;
         }
         case 6: {
            int changed = P.b_2.w(1);
            OnboardingScreens.PermissionGate(this.action, composer, changed);
            return w3.r_2.a;
         }
         case 7: {
            int changed = P.b_2.w(1);
            OnboardingScreens.ContinueScreen(this.action, composer, changed);
            return w3.r_2.a;
         }
         default: {
            int changed = P.b_2.w(1);
            OnboardingScreens.OnboardingFlow(this.action, composer, changed);
            return w3.r_2.a;
         }
      }
   }
}
