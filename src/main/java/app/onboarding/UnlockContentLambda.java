/*
 * Renders three composable bodies, chosen by kind, and each one casts its two captured objects
 * according to that kind. Kind 0 shows one device entry from a MeDevice and a FamilyIdentity. Kind
 * 1 shows a button bound to two state holders. Any other kind assembles the unlock screen from an
 * UnlockActivity and a ConfigStore. That last body computes a start time, a window end and a
 * bypass limit, builds five handlers held in composer slots, and hands everything to
 * UsageStatsHelper.UnlockScreen.
 */
package app.onboarding;

import android.content.SharedPreferences;

import java.text.DateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import app.api.MeDevice;
import app.chat.ConfigStore;
import app.chat.FamilyIdentity;
import app.chat.PolicyStore;
import app.monitor.PolicyHelper;
import org.dalvenex.app.core.PolicyDocument;
import org.dalvenex.app.core.SchedulePlan;
import org.dalvenex.app.ui.UnlockActivity;

public final class UnlockContentLambda implements K3.e_2 {
   public final int kind;
   /**
    * Its runtime type must match kind: MeDevice for 0, a state holder for 1, UnlockActivity
    * otherwise; any other type throws ClassCastException when g runs.
    */
   public final Object first;
   /**
    * Likewise FamilyIdentity for 0, a state holder for 1, ConfigStore otherwise.
    */
   public final Object second;

   public UnlockContentLambda(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object g(Object input, Object flags) {
      // kind selects which composable body this lambda renders
      switch (this.kind) {
         case 0: {
            P.o_2 composer = (P.o_2)input;
            // Every branch uses the same check: when the low two bits of flags equal 2 and
            // composer.C() is true, only composer.S() runs.
            if((((Number)flags).intValue() & 3) == 2 && composer.C()) {
               composer.S();
            } else {
               b0.n_2 modifier = b0.n_2.a;
               z.r_2 columnPolicy = z.q_2.a(z.j.c, b0.c_2.p, composer, 0);
               int compositeKey = composer.P_3;
               P.k0_2 locals = composer.n();
               b0.q_2 materialized = b0.a_2.c(composer, modifier);
               y0.j.c.getClass();
               y0.x_2 nodeFactory = y0.i_2.b;
               // a0 opens the column node, which the composer.q(true) after the label line closes.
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
               MeDevice device = (MeDevice)this.first;
               String name = device.displayName;
               P.T0_2 typographyLocal = M.H1_2.a;
               M.B1_2.b(name, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((M.G1_2)composer.l(typographyLocal)).k, composer,
                     0, 0, 65534);
               composer.X(1802849573);
               // A null deviceId means no entry is compared, so none gets the extra marker line.
               Integer ownDeviceId = ((FamilyIdentity)this.second).deviceId;
               if(ownDeviceId != null) {
                  int ownId = ownDeviceId;
                  // mark the entry that belongs to this device
                  if(device.id == ownId) {
                     String text = z4.t_2.E(2131755799, composer);
                     J0.M_2 style = ((M.G1_2)composer.l(typographyLocal)).l;
                     M.B1_2.b(text, null, ((M.Q_2)composer.l(M.T_2.a)).s, 0L, null, null, 0L, null, 0L, 0, false, 0,
                           0, style, composer, 0, 0, 65530);
                  }
               }

               composer.q(false);
               composer.X(1802861780);
               String detail = device.label;
               // An empty label draws nothing; any other label becomes the single argument of the
               // formatted resource.
               if(detail.length() > 0) {
                  String text = z4.t_2.F(2131755340, new Object[]{detail}, composer);
                  J0.M_2 style = ((M.G1_2)composer.l(typographyLocal)).l;
                  M.B1_2.b(text, null, ((M.Q_2)composer.l(M.T_2.a)).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        style, composer, 0, 0, 65530);
               }

               composer.q(false);
               composer.q(true);
            }

            return kotlin.Unit.INSTANCE;
         }
         case 1: {
            P.o_2 composer = (P.o_2)input;
            if((((Number)flags).intValue() & 3) == 2 && composer.C()) {
               composer.S();
            } else {
               composer.X(5004770);
               Object remembered = composer.M();
               if(remembered == P.k_2.a) {
                  // Built once, with the first holder and the selector 8, while the slot is empty.
                  remembered = new SetStateAction((P.Y_2)this.first, 8);
                  composer.h0(remembered);
               }

               K3.a_2 onClick = (K3.a_2)remembered;
               composer.q(false);
               // The third argument is true exactly when readFlag on the second holder returns
               // false.
               M.E0_2.g(onClick, null, !UsageStatsHelper.readFlag((P.Y_2)this.second), null, null, null, StateTokens.lambda5, composer, 805306374, 506);
            }

            return kotlin.Unit.INSTANCE;
         }
         default: {
            P.o_2 composer = (P.o_2)input;
            if((((Number)flags).intValue() & 3) == 2 && composer.C()) {
               composer.S();
            } else {
               // A single now value feeds both the start text and the window-end lookup, so both
               // times derive from the same instant.
               LocalDateTime time = LocalDateTime.now();
               ZoneId id = ZoneId.systemDefault();
               UnlockActivity activity = (UnlockActivity)this.first;
               DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(activity);
               // Example: at 10:00 local time this gives 10:15, later formatted in the device's
               // time style.
               Date date = Date.from(time.plusMinutes(15L).atZone(id).toInstant());
               ConfigStore config = (ConfigStore)this.second;
               PolicyDocument document;
               // Only the child role loads a policy; every other role goes straight to the
               // configured window.
               if(L3.l_2.a(config.getRole(), "child")) {
                  document = PolicyHelper.loadPolicy(new PolicyStore(activity));
               } else {
                  document = null;
               }

               // prefer the next schedule boundary, otherwise the end of the configured window
               LocalDateTime windowEnd;
               if(document == null
                     || (windowEnd = SchedulePlan.INSTANCE.nextBoundary(document.getSchedules(), time)) == null) {
                  // Reached when there is no policy or when nextBoundary returns null for the
                  // current time.
                  windowEnd = config.getSentinelConfig().getWindow().nextEnd(time);
               }

               Date endDate = Date.from(windowEnd.atZone(id).toInstant());
               UnlockUiState state = (UnlockUiState)activity.uiState.getValue();
               composer.X(-1633490746);
               // The submit routine is rebuilt when composer.j reports a change for activity or
               // config, or when the slot is empty. The three PauseAction slots below follow the
               // same rule and differ only in their selector 0, 1 or 2.
               boolean submitChanged = composer.j(activity) | composer.j(config);
               Object submitSlot = composer.M();
               P.T_2 empty = P.k_2.a;
               if(submitChanged || submitSlot == empty) {
                  submitSlot = new UnlockSubmitRoutine(activity, config, null);
                  composer.h0(submitSlot);
               }

               K3.e_2 onSubmit = (K3.e_2)submitSlot;
               composer.q(false);
               composer.X(5004770);
               boolean readChanged = composer.j(config);
               Object readSlot = composer.M();
               if(readChanged || readSlot == empty) {
                  // Depends only on config, so only a config change or an empty slot rebuilds it.
                  readSlot = new PrefReader(config, 13);
                  composer.h0(readSlot);
               }

               K3.a_2 readPrefs = (K3.a_2)readSlot;
               composer.q(false);
               composer.X(-1633490746);
               boolean firstChanged = composer.j(config) | composer.j(activity);
               Object firstSlot = composer.M();
               if(firstChanged || firstSlot == empty) {
                  firstSlot = new PauseAction(config, activity, 0);
                  composer.h0(firstSlot);
               }

               K3.a_2 firstAction = (K3.a_2)firstSlot;
               composer.q(false);
               composer.X(-1633490746);
               boolean secondChanged = composer.j(config) | composer.j(activity);
               Object secondSlot = composer.M();
               if(secondChanged || secondSlot == empty) {
                  secondSlot = new PauseAction(config, activity, 1);
                  composer.h0(secondSlot);
               }

               K3.a_2 secondAction = (K3.a_2)secondSlot;
               composer.q(false);
               composer.X(-1633490746);
               boolean thirdChanged = composer.j(config) | composer.j(activity);
               Object thirdSlot = composer.M();
               if(thirdChanged || thirdSlot == empty) {
                  thirdSlot = new PauseAction(config, activity, 2);
                  composer.h0(thirdSlot);
               }

               K3.a_2 thirdAction = (K3.a_2)thirdSlot;
               composer.q(false);
               String startText = timeFormat.format(date);
               L3.l_2.d(startText, "format(...)");
               String endText = timeFormat.format(endDate);
               L3.l_2.d(endText, "format(...)");
               SharedPreferences prefs = config.prefs;
               boolean limitReached;
               // Example: a stored count of 2 leaves limitReached false, and 3 or more sets it
               // true; a missing key reads as 0.
               if(prefs.getInt("consecutive_bypass_count", 0) >= 3) {
                  limitReached = true;
               } else {
                  limitReached = false;
               }

               // The count is read a second time for display, and the last boolean is true for
               // every role other than child.
               UsageStatsHelper.UnlockScreen(state, onSubmit, readPrefs, firstAction, secondAction, thirdAction, startText, endText, limitReached, prefs.getInt("consecutive_bypass_count", 0),
                     !L3.l_2.a(config.getRole(), "child"), composer, 0, 0);
            }

            return kotlin.Unit.INSTANCE;
         }
      }
   }
}
