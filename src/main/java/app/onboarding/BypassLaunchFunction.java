/*
 * Turns a selected Integer into a ChatSendTask built from the captured navigator id, route, count,
 * state holders and stores, then launches it in the stored scope; each call starts another task
 * and returns Unit.
 */
package app.onboarding;

import app.api.TimeRequestEntry;
import app.chat.ConfigStore;
import app.chat.FamilyStore;

public final class BypassLaunchFunction implements K3.c_2 {
   public final TimeRequestEntry navigator;
   public final String route;
   public final V3.w_2 scope;
   public final int count;
   public final P.Y_2 stateA;
   public final P.Y_2 stateB;
   public final P.Y_2 stateC;
   public final P.Y_2 stateD;
   public final P.Y_2 stateE;
   public final P.Y_2 stateF;
   public final P.Y_2 stateG;
   public final P.Y_2 stateH;
   public final FamilyStore callbacks;
   public final ConfigStore settings;

   public BypassLaunchFunction(TimeRequestEntry navigator, String route, V3.w_2 scope, int count, P.Y_2 stateA, P.Y_2 stateB, P.Y_2 stateC, P.Y_2 stateD, P.Y_2 stateE, P.Y_2 stateF, P.Y_2 stateG, P.Y_2 stateH, FamilyStore callbacks, ConfigStore settings) {
      this.navigator = navigator;
      this.route = route;
      this.scope = scope;
      this.count = count;
      this.stateA = stateA;
      this.stateB = stateB;
      this.stateC = stateC;
      this.stateD = stateD;
      this.stateE = stateE;
      this.stateF = stateF;
      this.stateG = stateG;
      this.stateH = stateH;
      this.callbacks = callbacks;
      this.settings = settings;
   }

   @Override
   public final Object h(Object input) {
      Integer selected = (Integer)input;
      // Throws if the input is null, so no task is built or launched for a missing selection.
      selected.getClass();
      // route is passed twice, as the second and ninth arguments, and the fourth is the constant
      // true; the trailing null matches the last argument the other task constructors in this
      // package receive.
      ChatSendTask task = new ChatSendTask(this.navigator.id, this.route, this.count, true, selected, this.stateA, this.stateB, this.stateC, this.route, this.stateD, this.stateE, this.stateF, this.stateG, this.stateH, this.callbacks, this.settings, null);
      V3.z_2.t(this.scope, null, null, task, 3);
      return kotlin.Unit.INSTANCE;
   }
}
