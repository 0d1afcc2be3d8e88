/*
 * Suspend-style block whose only work is asking the captured ChatRepository to reload its chats; g
 * builds a fresh copy bound to the given completion and runs its body at once.
 */
package app.onboarding;

import app.chat.ChatRepository;

public final class ClearStateSuspendLambda extends C3.i_2 implements K3.e_2 {
   public final ChatRepository store;

   public ClearStateSuspendLambda(ChatRepository store, A3.d_2 completion) {
      super(2, completion);
      this.store = store;
   }

   @Override
   public final Object g(Object value1, Object value2) {
      V3.w_2 scope = (V3.w_2)value1;
      // l ignores the scope and only pairs the same store with the new completion.
      ClearStateSuspendLambda lambda = (ClearStateSuspendLambda)this.l((A3.d_2)value2, scope);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      lambda.p(unit);
      return unit;
   }

   @Override
   public final A3.d_2 l(A3.d_2 completion, Object value) {
      return new ClearStateSuspendLambda(this.store, completion);
   }

   @Override
   public final Object p(Object result) {
      B3.a_2 suspended = B3.a_2.COROUTINE_SUSPENDED;
      W1.H_2.B(result);
      this.store.reloadChats();
      return kotlin.Unit.INSTANCE;
   }
}
