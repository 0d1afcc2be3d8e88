/*
 * Draws a settings screen as the body of a container that supplies innerPadding. It lays out a
 * column of sections and connects each section's actions to the ShieldViewModel or to one of the
 * local state holders. The ShieldUiState in uiState is read separately for each section that needs
 * it. Each callback object is cached in the composer and rebuilt only when the view model or its
 * state holder changes. The pause banner and the device-admin section sit inside their own
 * composer groups, and every group opened with X must be closed with q in matching order.
 */
package app.onboarding;

import app.guard.SentinelTask;
import app.monitor.RoleFunctionReference;
import app.sentinel.SentinelCallback;
import app.setup.ShieldUiState;
import app.setup.ShieldViewModel;

public final class AdminSettingsContent implements K3.f_2 {
    public final P.Y_2 adminState;
    public final P.Y_2 confirmState;
    /**
     * Passed unchanged to both OptionsSection and ResetSection.
     */
    public final boolean enabled;
    public final P.Y_2 extraState;
    public final P.Y_2 pinState;
    public final P.Y_2 resetState;
    public final P.Y_2 timeState;
    /**
     * Holds the ShieldUiState read for the paused check and for each section.
     */
    public final P.Y_2 uiState;
    public final ShieldViewModel viewModel;
    public final P.Y_2 durationState;

    public AdminSettingsContent(ShieldViewModel viewModel, P.Y_2 pinState, P.Y_2 confirmState, boolean enabled, P.Y_2 timeState, P.Y_2 durationState, P.Y_2 extraState, P.Y_2 resetState, P.Y_2 adminState, P.Y_2 uiState) {
        this.viewModel = viewModel;
        this.pinState = pinState;
        this.confirmState = confirmState;
        this.enabled = enabled;
        this.timeState = timeState;
        this.durationState = durationState;
        this.extraState = extraState;
        this.resetState = resetState;
        this.adminState = adminState;
        this.uiState = uiState;
    }

    /**
     * Receives innerPadding, the composer and change flags. It returns Unit either after emitting
     * every section or after skipping when nothing changed.
     */
    @Override
    public final Object e(Object paddingArg, Object composerArg, Object changedArg) {
        z.H_2 innerPadding = (z.H_2) paddingArg;
        P.o_2 composer = (P.o_2) composerArg;
        int intValue = ((Number) changedArg).intValue();
        L3.l_2.e(innerPadding, "innerPadding");
        // Fold the padding's change state into the flags before deciding whether to skip
        int changedFlags = (intValue & 6) == 0 ? intValue | (composer.h(innerPadding) ? 4 : 2) : intValue;
        // Skips only when bits 16 and 2 are set, bit 1 is clear and composer.C() is true. For
        // example, flags 16 with unchanged padding become 18 and can skip, while flags 0 become 2
        // and never skip.
        if ((changedFlags & 0x13) == 18 && composer.C()) {
            composer.S();
            return kotlin.Unit.INSTANCE;
        }
        b0.n_2 modifierCompanion = b0.n_2.a;
        b0.q_2 scrollModifier = w4.a_2.u(androidx.compose.foundation.layout.b_2.e(androidx.compose.foundation.layout.c_2.c, innerPadding), w4.a_2.q(composer), true);
        // The same 16 feeds both the modifier below and the z.g_2 gap given to the measure policy,
        // so changing it moves both.
        float spacing = 16;
        b0.q_2 paddedModifier = androidx.compose.foundation.layout.b_2.f(scrollModifier, spacing);
        z.b_2 arrangement = z.j.a;
        z.r_2 measurePolicy = z.q_2.a(new z.g_2(spacing), b0.c_2.p, composer, 6);
        int compositeKeyHash = composer.P_3;
        P.k0_2 localMap = composer.n();
        b0.q_2 materializedModifier = b0.a_2.c(composer, paddedModifier);
        y0.j.c.getClass();
        y0.x_2 nodeConstructor = y0.i_2.b;
        // Opens a node, built with nodeConstructor when composer.O is set and otherwise through
        // composer.k0(); composer.q(true) at the end closes it.
        composer.a0();
        if (composer.O) {
            composer.m(nodeConstructor);
        } else {
            composer.k0();
        }
        P.b_2.u(y0.i_2.e, composer, measurePolicy);
        P.b_2.u(y0.i_2.d, composer, localMap);
        y0.h_2 setCompositeKeyHash = y0.i_2.f;
        // The composite key hash is written only when composer.O is set or the stored slot value
        // differs from it.
        if (composer.O || !L3.l_2.a(composer.M(), Integer.valueOf(compositeKeyHash))) {
            l.F_2.k(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash);
        }
        P.b_2.u(y0.i_2.c, composer, materializedModifier);
        // The heading text comes from a string resource resolved through the composer and is
        // styled from the M.H1_2.a local.
        M.B1_2.b(z4.t_2.E(2131755248, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((M.G1_2) composer.l(M.H1_2.a)).e, composer, 0, 0, 65534);
        // Group around the optional banner. It is closed after the if, so the group stays balanced
        // whether or not the banner shows.
        composer.X(1918325022);
        P.S0 state = this.uiState;
        boolean indefinitelyPaused = ((ShieldUiState) state.getValue()).status.isIndefinitelyPaused();
        P.T_2 empty = P.k_2.a;
        ShieldViewModel shieldViewModel = this.viewModel;
        if (indefinitelyPaused) {
            composer.X(5004770);
            boolean viewModelChanged = composer.j(shieldViewModel);
            Object resumeCallback = composer.M();
            // The callback is rebuilt when the view model changed or the slot still holds the
            // empty marker. Otherwise the cached instance is reused, so the banner gets the same
            // object across passes.
            if (viewModelChanged || resumeCallback == empty) {
                resumeCallback = new SentinelTask(0, shieldViewModel, ShieldViewModel.class, "resumeProtection", "resumeProtection()V", 0, 2);
                composer.h0(resumeCallback);
            }
            L3.j resumeReference = (L3.j) resumeCallback;
            composer.q(false);
            ScreensKt.PausedBanner((K3.a_2) resumeReference, composer, 0);
        }
        composer.q(false);
        ShieldUiState statusValue = (ShieldUiState) state.getValue();
        composer.X(5004770);
        boolean refreshChanged = composer.j(shieldViewModel);
        Object refreshCallback = composer.M();
        // Every section below follows the same caching rule. composer.j or composer.h is checked
        // before composer.M() reads the slot, and h0 stores any new object in that slot.
        if (refreshChanged || refreshCallback == empty) {
            refreshCallback = new SentinelTask(0, shieldViewModel, ShieldViewModel.class, "refresh", "refresh()V", 0, 3);
            composer.h0(refreshCallback);
        }
        L3.j refreshReference = (L3.j) refreshCallback;
        composer.q(false);
        ScreensKt.StatusCard(statusValue, (K3.a_2) refreshReference, composer, 0);
        composer.X(5004770);
        boolean savePinChanged = composer.j(shieldViewModel);
        Object savePinCallback = composer.M();
        if (savePinChanged || savePinCallback == empty) {
            // savePin is bound with its full JVM signature. PinSection takes it as a K3.f_2, while
            // the other sections take K3.a_2 or K3.c_2.
            savePinCallback = new RoleFunctionReference(3, shieldViewModel, ShieldViewModel.class, "savePin", "savePin(Ljava/lang/String;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 5);
            composer.h0(savePinCallback);
        }
        L3.j savePinReference = (L3.j) savePinCallback;
        composer.q(false);
        ScreensKt.PinSection((K3.f_2) savePinReference, composer, 0);
        ShieldUiState scheduleValue = (ShieldUiState) state.getValue();
        composer.X(5004770);
        boolean windowStartChanged = composer.j(shieldViewModel);
        Object windowStartCallback = composer.M();
        if (windowStartChanged || windowStartCallback == empty) {
            windowStartCallback = new SentinelCallback(1, shieldViewModel, ShieldViewModel.class, "setWindowStart", "setWindowStart(I)V", 0, 1);
            composer.h0(windowStartCallback);
        }
        L3.j windowStartReference = (L3.j) windowStartCallback;
        composer.q(false);
        K3.c_2 onWindowStart = (K3.c_2) windowStartReference;
        composer.X(5004770);
        boolean windowEndChanged = composer.j(shieldViewModel);
        Object windowEndCallback = composer.M();
        if (windowEndChanged || windowEndCallback == empty) {
            windowEndCallback = new SentinelCallback(1, shieldViewModel, ShieldViewModel.class, "setWindowEnd", "setWindowEnd(I)V", 0, 2);
            composer.h0(windowEndCallback);
        }
        L3.j windowEndReference = (L3.j) windowEndCallback;
        composer.q(false);
        ScreensKt.ScheduleSection(scheduleValue, onWindowStart, (K3.c_2) windowEndReference, composer, 0);
        ShieldUiState pinValue = (ShieldUiState) state.getValue();
        composer.X(5004770);
        P.Y_2 pinState = this.pinState;
        // Keyed on the state holder through composer.h rather than on the view model, because
        // StateSetter captures only pinState.
        boolean pinStateChanged = composer.h(pinState);
        Object pinCallback = composer.M();
        if (pinStateChanged || pinCallback == empty) {
            // The second argument selects the setter behaviour; the seven holders use 0 through 6,
            // once each.
            pinCallback = new StateSetter(pinState, 0);
            composer.h0(pinCallback);
        }
        K3.a_2 onPinClick = (K3.a_2) pinCallback;
        composer.q(false);
        ScreensKt.PinRow(pinValue, onPinClick, composer, 0);
        ShieldUiState armedValue = (ShieldUiState) state.getValue();
        composer.X(5004770);
        boolean armedChanged = composer.j(shieldViewModel);
        Object armedCallback = composer.M();
        if (armedChanged || armedCallback == empty) {
            armedCallback = new SentinelCallback(1, shieldViewModel, ShieldViewModel.class, "setArmed", "setArmed(Z)V", 0, 3);
            composer.h0(armedCallback);
        }
        L3.j armedReference = (L3.j) armedCallback;
        composer.q(false);
        ScreensKt.ArmedSection(armedValue, (K3.c_2) armedReference, composer, 0);
        // Group around the device-admin section, closed right after it.
        composer.X(1918345253);
        ShieldUiState deviceAdminValue = (ShieldUiState) state.getValue();
        composer.X(5004770);
        boolean deviceAdminChanged = composer.j(shieldViewModel);
        Object deviceAdminCallback = composer.M();
        if (deviceAdminChanged || deviceAdminCallback == empty) {
            deviceAdminCallback = new SentinelTask(0, shieldViewModel, ShieldViewModel.class, "disableDeviceAdmin", "disableDeviceAdmin()V", 0, 4);
            composer.h0(deviceAdminCallback);
        }
        L3.j deviceAdminReference = (L3.j) deviceAdminCallback;
        composer.q(false);
        ScreensKt.DeviceAdminSection(deviceAdminValue, (K3.a_2) deviceAdminReference, composer, 0);
        composer.q(false);
        ShieldUiState confirmValue = (ShieldUiState) state.getValue();
        composer.X(5004770);
        P.Y_2 confirmState = this.confirmState;
        boolean confirmStateChanged = composer.h(confirmState);
        Object confirmCallback = composer.M();
        if (confirmStateChanged || confirmCallback == empty) {
            confirmCallback = new StateSetter(confirmState, 1);
            composer.h0(confirmCallback);
        }
        K3.a_2 onConfirmClick = (K3.a_2) confirmCallback;
        composer.q(false);
        ScreensKt.ConfirmRow(confirmValue, onConfirmClick, composer, 0);
        ScreensKt.InfoSection(composer, 0);
        composer.X(5004770);
        P.Y_2 timeState = this.timeState;
        boolean timeStateChanged = composer.h(timeState);
        Object timeCallback = composer.M();
        if (timeStateChanged || timeCallback == empty) {
            timeCallback = new StateSetter(timeState, 2);
            composer.h0(timeCallback);
        }
        K3.a_2 onTimeClick = (K3.a_2) timeCallback;
        composer.q(false);
        composer.X(5004770);
        P.Y_2 durationState = this.durationState;
        boolean durationStateChanged = composer.h(durationState);
        Object durationCallback = composer.M();
        if (durationStateChanged || durationCallback == empty) {
            durationCallback = new StateSetter(durationState, 3);
            composer.h0(durationCallback);
        }
        K3.a_2 onDurationClick = (K3.a_2) durationCallback;
        composer.q(false);
        composer.X(5004770);
        P.Y_2 extraState = this.extraState;
        boolean extraStateChanged = composer.h(extraState);
        Object extraCallback = composer.M();
        if (extraStateChanged || extraCallback == empty) {
            extraCallback = new StateSetter(extraState, 4);
            composer.h0(extraCallback);
        }
        K3.a_2 onExtraClick = (K3.a_2) extraCallback;
        composer.q(false);
        // The same enabled flag gates both the options section and the reset section.
        boolean enabled = this.enabled;
        ScreensKt.OptionsSection(enabled, onTimeClick, onDurationClick, onExtraClick, composer, 0);
        composer.X(5004770);
        P.Y_2 resetState = this.resetState;
        boolean resetStateChanged = composer.h(resetState);
        Object resetCallback = composer.M();
        if (resetStateChanged || resetCallback == empty) {
            resetCallback = new StateSetter(resetState, 5);
            composer.h0(resetCallback);
        }
        K3.a_2 onResetClick = (K3.a_2) resetCallback;
        composer.q(false);
        ScreensKt.ResetSection(enabled, onResetClick, composer, 0);
        composer.X(5004770);
        P.Y_2 adminState = this.adminState;
        boolean adminStateChanged = composer.h(adminState);
        Object adminCallback = composer.M();
        if (adminStateChanged || adminCallback == empty) {
            adminCallback = new StateSetter(adminState, 6);
            composer.h0(adminCallback);
        }
        K3.a_2 onAdminClick = (K3.a_2) adminCallback;
        composer.q(false);
        ScreensKt.AdminRow(onAdminClick, composer, 0);
        ScreensKt.AboutSection(composer, 0);
        ScreensKt.NoticeSection(composer, 0);
        // Bottom spacer sized with a fraction of 1.0f, placed after every other section.
        UsageStatsHelper.BottomSpacer(androidx.compose.foundation.layout.c_2.d(modifierCompanion, 1.0f), composer, 6, 0);
        // Closes the node opened before the heading.
        composer.q(true);
        return kotlin.Unit.INSTANCE;
    }
}
