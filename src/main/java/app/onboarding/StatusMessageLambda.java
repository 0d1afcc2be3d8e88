/*
 * Draws a vertical column holding a text field, a status line and a button, wired to captured
 * state holders and a PollTimer. The field is enabled only while the timer is unlocked and
 * bypassState holds false. The status line shows a seconds countdown while the timer is locked,
 * and otherwise an optional error text taken from durationState. The field's change handler and
 * the button's action are created only when their slot is empty, and are then stored through h0.
 */
package app.onboarding;

import android.content.Context;

public final class StatusMessageLambda implements K3.e_2 {
   public final PollTimer messageState;
   public final Context context;
   public final P.Y_2 onClick;
   public final P.Y_2 bypassState;
   public final P.Y_2 durationState;
   public final P.Y_2 viewModel;

   public StatusMessageLambda(PollTimer messageState, Context context, P.Y_2 onClick, P.Y_2 bypassState, P.Y_2 durationState, P.Y_2 viewModel) {
      this.messageState = messageState;
      this.context = context;
      this.onClick = onClick;
      this.bypassState = bypassState;
      this.durationState = durationState;
      this.viewModel = viewModel;
   }

   @Override
   public final Object g(Object input, Object flags) {
      P.o_2 composer = (P.o_2)input;
      // When the low two bits of flags equal 2 and composer.C() returns true, only composer.S()
      // runs and nothing is emitted.
      if((((Number)flags).intValue() & 3) == 2 && composer.C()) {
         composer.S();
      } else {
         z.b_2 arrangement = z.j.a;
         z.g_2 spacing = new z.g_2(8);
         b0.n_2 modifier = b0.n_2.a;
         z.r_2 columnPolicy = z.q_2.a(spacing, b0.c_2.p, composer, 6);
         int compositeKey = composer.P_3;
         P.k0_2 locals = composer.n();
         b0.q_2 materialized = b0.a_2.c(composer, modifier);
         y0.j.c.getClass();
         y0.x_2 nodeFactory = y0.i_2.b;
         // a0 opens the column node, and the composer.q(true) at the end closes it, so the X/q
         // pairs in between must stay balanced on every branch.
         composer.a0();
         if(composer.O) {
            composer.m(nodeFactory);
         } else {
            composer.k0();
         }

         P.b_2.u(y0.i_2.e, composer, columnPolicy);
         P.b_2.u(y0.i_2.d, composer, locals);
         y0.h_2 setCompositeKey = y0.i_2.f;
         if(composer.O || !L3.l_2.a(composer.M(), compositeKey)) {
            l.F_2.k(compositeKey, composer, compositeKey, setCompositeKey);
         }

         P.b_2.u(y0.i_2.c, composer, materialized);
         P.Y_2 textState = this.onClick;
         String value = (String)textState.getValue();
         PollTimer timer = this.messageState;
         boolean locked = timer.isLocked();
         P.S0 busyState = this.bypassState;
         boolean enabled;
         // Example: an unlocked timer with bypassState false gives enabled true; a locked timer or
         // bypassState true gives false.
         if(!locked && !(Boolean)busyState.getValue()) {
            enabled = true;
         } else {
            enabled = false;
         }

         G.d0_2 keyboardOptions = new G.d0_2(8, 123);
         O0.s_2 transformation = new O0.s_2();
         b0.q_2 fillWidthModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0F);
         composer.X(-1633490746);
         Object remembered = composer.M();
         P.T_2 empty = P.k_2.a;
         P.Y_2 errorState = this.durationState;
         if(remembered == empty) {
            // Built only while the slot is empty, from the text holder, durationState and the
            // selector 5; durationState is the same holder the error line reads further down.
            remembered = new TextChangeHandler(textState, errorState, 5);
            composer.h0(remembered);
         }

         K3.c_2 onValueChange = (K3.c_2)remembered;
         composer.q(false);
         X.d_2 label = StatusSingletons.lambda5;
         P.S0 errorSource = errorState;
         M.r0_2.a(value, onValueChange, fillWidthModifier, enabled, null, label, null, null, transformation, keyboardOptions, null, true, 0, 0, null, null, composer, 1573296,
               12779520, 8208304);
         // isLocked is read again here rather than reusing locked, so the status line reflects the
         // timer's state at this point.
         if(timer.isLocked()) {
            composer.X(1770750182);
            Object[] args = new Object[1];
            // The seconds value fills the single format argument of the string resource.
            int seconds = timer.secondsCounter.g();
            Context context = this.context;
            L3.l_2.e(context, "context");
            args[0] = seconds;
            String message = context.getString(2131755804, args);
            L3.l_2.d(message, "getString(...)");
            J0.M_2 style = ((M.G1_2)composer.l(M.H1_2.a)).l;
            M.B1_2.b(message, null, ((M.Q_2)composer.l(M.T_2.a)).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer,
                  0, 0, 65530);
            composer.q(false);
         } else {
            composer.X(1771031848);
            // A null value means there is no error, and nothing is drawn in this branch.
            Number errorRes = (Integer)errorSource.getValue();
            if(errorRes != null) {
               String message = z4.t_2.E(errorRes.intValue(), composer);
               J0.M_2 style = ((M.G1_2)composer.l(M.H1_2.a)).l;
               M.B1_2.b(message, null, ((M.Q_2)composer.l(M.T_2.a)).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer,
                     0, 0, 65530);
            }

            composer.q(false);
         }

         composer.X(5004770);
         Object clickSlot = composer.M();
         if(clickSlot == empty) {
            clickSlot = new SetStateAction(this.viewModel, 29);
            composer.h0(clickSlot);
         }

         K3.a_2 onButtonClick = (K3.a_2)clickSlot;
         composer.q(false);
         // The button depends only on bypassState, unlike the text field, which also needs the
         // timer unlocked.
         M.E0_2.g(onButtonClick, null, !(Boolean)busyState.getValue(), null, null, null, StatusSingletons.lambda6, composer, 805306374, 506);
         composer.q(true);
      }

      return w3.r_2.a;
   }
}
