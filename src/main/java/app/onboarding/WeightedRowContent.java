/*
 * Lays out a title row and a verification block in two steps, chosen by kind. Any kind other than
 * 0 wraps a kind-0 instance, which holds the same two actions, as the content of M.t1_2.a. Kind 0
 * emits a column: first a row with title text and a button driven by trailingContent, then an
 * OtpVerification block driven by leadingContent.
 */
package app.onboarding;

import androidx.compose.foundation.layout.LayoutWeightElement;

public final class WeightedRowContent implements K3.e_2 {
   public final int kind;
   /**
    * Handed to OtpVerification, not used inside the row.
    */
   public final K3.a_2 leadingContent;
   /**
    * Serves as the row button's click action.
    */
   public final K3.a_2 trailingContent;

   public WeightedRowContent(K3.a_2 leadingContent, K3.a_2 trailingContent, int kind) {
      this.kind = kind;
      this.leadingContent = leadingContent;
      this.trailingContent = trailingContent;
   }

   @Override
   public final Object g(Object input, Object flags) {
      switch (this.kind) {
         case 0: {
            P.o_2 composer = (P.o_2)input;
            if((((Number)flags).intValue() & 3) == 2 && composer.C()) {
               composer.S();
            } else {
               b0.n_2 modifier = b0.n_2.a;
               b0.q_2 columnModifier = z.c_2.e(androidx.compose.foundation.layout.c_2.c);
               z.r_2 columnPolicy = z.q_2.a(z.j.c, b0.c_2.p, composer, 0);
               int columnKey = composer.P_3;
               P.k0_2 columnLocals = composer.n();
               b0.q_2 columnMaterialized = b0.a_2.c(composer, columnModifier);
               y0.j.c.getClass();
               y0.x_2 nodeFactory = y0.i_2.b;
               // This a0 opens the outer column and the next a0 opens the row nested inside it;
               // the two composer.q(true) calls close the row first, then the column.
               composer.a0();
               if(composer.O) {
                  composer.m(nodeFactory);
               } else {
                  composer.k0();
               }

               y0.h_2 setMeasurePolicy = y0.i_2.e;
               P.b_2.u(setMeasurePolicy, composer, columnPolicy);
               y0.h_2 setLocals = y0.i_2.d;
               P.b_2.u(setLocals, composer, columnLocals);
               y0.h_2 setCompositeKey = y0.i_2.f;
               if(composer.O || !L3.l_2.a(composer.M(), columnKey)) {
                  l.F_2.k(columnKey, composer, columnKey, setCompositeKey);
               }

               y0.h_2 setModifier = y0.i_2.c;
               P.b_2.u(setModifier, composer, columnMaterialized);
               b0.q_2 rowModifier = androidx.compose.foundation.layout.b_2.g(androidx.compose.foundation.layout.c_2.d(modifier,
                     1.0F), 16, 8);
               b0.h_2 verticalAlignment = b0.c_2.n;
               z.M_2 rowPolicy = z.L_2.a(z.j.a, verticalAlignment, composer, 48);
               int rowKey = composer.P_3;
               P.k0_2 rowLocals = composer.n();
               b0.q_2 rowMaterialized = b0.a_2.c(composer, rowModifier);
               composer.a0();
               if(composer.O) {
                  composer.m(nodeFactory);
               } else {
                  composer.k0();
               }

               P.b_2.u(setMeasurePolicy, composer, rowPolicy);
               P.b_2.u(setLocals, composer, rowLocals);
               if(composer.O || !L3.l_2.a(composer.M(), rowKey)) {
                  l.F_2.k(rowKey, composer, rowKey, setCompositeKey);
               }

               P.b_2.u(setModifier, composer, rowMaterialized);
               String title = z4.t_2.E(2131755845, composer);
               // The weight is the constant 1.0, so this never fires; it keeps the rule that a
               // layout weight must be positive.
               if(!(1.0F > 0.0)) {
                  A.a_2.a("invalid weight; must be greater than zero");
               }

               // LayoutWeightElement with weight 1 and fill true lets the title take the row's
               // remaining width, which pushes the button to the row's end.
               M.B1_2.b(title, new LayoutWeightElement(1.0F, true), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                     0, ((M.G1_2)composer.l(M.H1_2.a)).g, composer, 0, 0, 65532);
               X.d_2 buttonContent = RowSingletons.lambda21;
               // The third argument is the constant false here, whereas the other screens pass a
               // computed flag in that position.
               M.E0_2.g(this.trailingContent, null, false, null, null, null, buttonContent, composer, 805306368, 510);
               composer.q(true);
               // Emitted after the row is closed, so the verification block sits below the row
               // within the same column.
               VerificationScreenKt.OtpVerification(false, this.leadingContent, null, composer, 6, 4);
               composer.q(true);
            }

            return kotlin.Unit.INSTANCE;
         }
         default: {
            P.o_2 composer = (P.o_2)input;
            if((((Number)flags).intValue() & 3) == 2 && composer.C()) {
               composer.S();
            } else {
               // A new kind-0 instance is built on each call and handed to X.k_2.d with a fixed
               // key and the composer.
               M.t1_2.a(androidx.compose.foundation.layout.c_2.c, null, 0L, 0L, 0.0F, 0.0F,
                     X.k_2.d(-1947145846, new WeightedRowContent(this.leadingContent, this.trailingContent, 0), composer), composer, 12582918, 126);
            }

            return kotlin.Unit.INSTANCE;
         }
      }
   }
}
