/*
 * No-argument action that, on every call, builds a new task from the same captured scope, tag,
 * count, five state holders and two stores, then launches it in that scope. No state is kept
 * between calls, so each invocation launches another task.
 */
package app.onboarding;

import app.chat.ConfigStore;
import app.chat.FamilyStore;

/**
 * Launches one of two tasks in scope using the same captured arguments. kind 0 selects RetryTask,
 * and any other value selects ActionTask (both reload the time requests through ActionRunnerAlt.runAction).
 */
public final class CoroutineLaunchAction implements K3.a_2 {
   /**
    * Compared only for equality with 0, so negative values also select ActionTask.
    */
   public final int kind;
   public final V3.w_2 scope;
   public final String tag;
   public final int count;
   public final P.Y_2 stateA;
   public final P.Y_2 stateB;
   public final P.Y_2 stateC;
   public final P.Y_2 stateD;
   public final P.Y_2 stateE;
   public final FamilyStore callbacks;
   public final ConfigStore settings;

   public CoroutineLaunchAction(V3.w_2 scope, String tag, int count, P.Y_2 stateA, P.Y_2 stateB, P.Y_2 stateC, P.Y_2 stateD, P.Y_2 stateE, FamilyStore callbacks, ConfigStore settings, int kind) {
      this.kind = kind;
      this.scope = scope;
      this.tag = tag;
      this.count = count;
      this.stateA = stateA;
      this.stateB = stateB;
      this.stateC = stateC;
      this.stateD = stateD;
      this.stateE = stateE;
      this.callbacks = callbacks;
      this.settings = settings;
   }

   @Override
   public final Object a() {
      switch(this.kind) {
         case 0: {
            RetryTask task = new RetryTask(this.tag, this.count, this.stateA, this.stateB, this.stateC, this.stateD, this.stateE, this.callbacks, this.settings, null);
            // Both branches use the same launch call with two nulls, the task and a trailing 3, so
            // the task class is the only difference between kinds.
            V3.z_2.t(this.scope, null, null, task, 3);
            return kotlin.Unit.INSTANCE;
         }
         default: {
            ActionTask task = new ActionTask(this.tag, this.count, this.stateA, this.stateB, this.stateC, this.stateD, this.stateE, this.callbacks, this.settings, null);
            V3.z_2.t(this.scope, null, null, task, 3);
            return kotlin.Unit.INSTANCE;
         }
      }
   }
}
