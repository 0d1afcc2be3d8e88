/*
 * Draws the body of one member's card inside a column: a title, an optional email line and minor
 * label, then the latest location fix or a sharing status line. After that come an action area
 * chosen from showHeader, sharingEnabled, isMinor and sharingRequested, one row per chat session,
 * an optional note, an allow section and, optionally, the history list. Every input comes through
 * the constructor into final fields, and e reads them on each pass. Callback objects for buttons
 * and dialogs are stored with composer.h0 and read back with composer.M, and are rebuilt only when
 * their inputs change.
 */
package app.onboarding;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.List;

import app.api.ChatSession;
import app.api.Member;
import org.dalvenex.app.core.HistoryPaging;
import org.dalvenex.app.core.LocationFix;

/**
 * The constructor captures all data and callbacks, so showing different data takes a new instance.
 */
public final class LocationStatusCard implements K3.f_2 {
    /**
     * Picks the formatted title and the action set, and when false it turns on the allow section.
     */
    public final boolean showHeader;
    public final Member uiState;
    public final K3.a_2 onRequest;
    /**
     * When true, buttons get false as their third argument, the switch row is turned off, and an
     * extra element is drawn near the end.
     */
    public final boolean enabled;
    public final K3.c_2 onToggle;
    /**
     * Null hides the whole note section.
     */
    public final String note;
    /**
     * Decides whether HistoryBody is drawn, and is also passed into the confirm button content.
     */
    public final boolean showHistory;
    public final HistoryPaging.State historyState;
    public final K3.a_2 onHistoryClick;
    public final K3.a_2 onOpenMap;
    public final K3.a_2 onConfirm;
    /**
     * Handed to each session row's button through an ActionCallback built with that session.
     */
    public final K3.c_2 onMinorConsentChange;
    /**
     * Reached only from the allow section, through its click handler and its dialog's confirm
     * content.
     */
    public final K3.c_2 onAllowChange;

    public LocationStatusCard(boolean showHeader, Member uiState, K3.a_2 onRequest, boolean enabled, K3.c_2 onToggle, String note, boolean showHistory, HistoryPaging.State historyState, K3.a_2 onHistoryClick, K3.a_2 onOpenMap, K3.a_2 onConfirm, K3.c_2 onMinorConsentChange, K3.c_2 onAllowChange) {
        this.showHeader = showHeader;
        this.uiState = uiState;
        this.onRequest = onRequest;
        this.enabled = enabled;
        this.onToggle = onToggle;
        this.note = note;
        this.showHistory = showHistory;
        this.historyState = historyState;
        this.onHistoryClick = onHistoryClick;
        this.onOpenMap = onOpenMap;
        this.onConfirm = onConfirm;
        this.onMinorConsentChange = onMinorConsentChange;
        this.onAllowChange = onAllowChange;
    }

    @Override
    public final Object e(Object obj, Object obj2, Object obj3) {
        z.s_2 columnScope = (z.s_2) obj;
        P.o_2 composer = (P.o_2) obj2;
        int intValue = ((Number) obj3).intValue();
        L3.l_2.e(columnScope, "$this$Card");
        // When the masked change flags equal 16 and composer.C() returns true, the body is skipped
        // through composer.S() and only Unit is returned.
        if ((intValue & 17) == 16 && composer.C()) {
            composer.S();
        } else {
            // This Context is used later by timeAgo for the fix line and by HistoryBody.
            Context context = (Context) composer.l(AndroidCompositionLocals_androidKt.b);
            b0.n_2 companion = b0.n_2.a;
            b0.q_2 roundedSurfaceModifier = androidx.compose.foundation.layout.b_2.f(companion, 12);
            z.b_2 topArrangement = z.j.a;
            z.g_2 spacing = new z.g_2(4);
            b0.g_2 startAlignment = b0.c_2.p;
            z.r_2 columnPolicy = z.q_2.a(spacing, startAlignment, composer, 6);
            int compositeKey = composer.P_3;
            P.k0_2 localMap = composer.n();
            b0.q_2 columnModifier = b0.a_2.c(composer, roundedSurfaceModifier);
            y0.j.c.getClass();
            y0.x_2 constructor = y0.i_2.b;
            composer.a0();
            if (composer.O) {
                composer.m(constructor);
            } else {
                composer.k0();
            }
            y0.h_2 setMeasurePolicy = y0.i_2.e;
            P.b_2.u(setMeasurePolicy, composer, columnPolicy);
            y0.h_2 setLocalMap = y0.i_2.d;
            P.b_2.u(setLocalMap, composer, localMap);
            y0.h_2 setCompositeKey = y0.i_2.f;
            // The composite key is written only when composer.O is set or the stored value no
            // longer equals compositeKey; each nested row and column below repeats the same test
            // with its own key.
            if (composer.O || !L3.l_2.a(composer.M(), Integer.valueOf(compositeKey))) {
                l.F_2.k(compositeKey, composer, compositeKey, setCompositeKey);
            }
            y0.h_2 setModifier = y0.i_2.c;
            P.b_2.u(setModifier, composer, columnModifier);
            composer.X(-347827717);
            Member member = this.uiState;
            boolean showHeader = this.showHeader;
            String displayName = member.displayName;
            // With showHeader, displayName is formatted into a string resource; otherwise
            // displayName is shown as it is.
            String title = showHeader ? z4.t_2.F(2131755530, new Object[]{displayName}, composer) : displayName;
            composer.q(false);
            M.B1_2.b(title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, M.E0_2.i(composer).j, composer, 0, 0, 65534);
            composer.X(-347815416);
            String identifier = member.email;
            // The email line appears only when it differs from displayName, so a member whose
            // display name equals their email gets one line.
            if (!displayName.equals(identifier)) {
                J0.M_2 bodyStyle = M.E0_2.i(composer).l;
                M.B1_2.b(identifier, null, M.E0_2.h(composer).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 65530);
            }
            composer.q(false);
            composer.X(-347799162);
            boolean isMinor = member.isMinor;
            if (isMinor) {
                String minorLabel = z4.t_2.E(2131755534, composer);
                J0.M_2 bodyStyle = M.E0_2.i(composer).l;
                M.B1_2.b(minorLabel, null, M.E0_2.h(composer).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 65530);
            }
            composer.q(false);
            boolean sharingEnabled = member.sharingEnabled;
            LocationFix lastFix = member.latest;
            boolean showHistory = this.showHistory;
            // Three exclusive cases: a fix exists, sharing is off with no fix, or sharing is on
            // with no fix yet.
            if (lastFix != null) {
                composer.X(2103464714);
                // The int cast truncates accuracy, so 12.9 m is shown as "12 m".
                M.B1_2.b(HistoryScreenKt.timeAgo(context, lastFix.getTimestampMs()) + " \u00b7 \u00b1" + (int) lastFix.getAccuracyM() + " m", null,
                        0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, M.E0_2.i(composer).l, composer, 0, 0, 65534);
                z.M_2 rowPolicy = z.L_2.a(new z.g_2(8), b0.c_2.m, composer, 6);
                int rowKey = composer.P_3;
                P.k0_2 rowLocalMap = composer.n();
                b0.q_2 rowModifier = b0.a_2.c(composer, companion);
                composer.a0();
                if (composer.O) {
                    composer.m(constructor);
                } else {
                    composer.k0();
                }
                P.b_2.u(setMeasurePolicy, composer, rowPolicy);
                P.b_2.u(setLocalMap, composer, rowLocalMap);
                if (composer.O || !L3.l_2.a(composer.M(), Integer.valueOf(rowKey))) {
                    l.F_2.k(rowKey, composer, rowKey, setCompositeKey);
                }
                P.b_2.u(setModifier, composer, rowModifier);
                X.d_2 openMapLabel = ComposableSingletons4.openMapButtonContent;
                M.E0_2.b(onOpenMap, null, false, null, null, null, null, null, openMapLabel, composer, 805306368, 510);
                // The confirm content depends on showHistory, so it is built here with
                // ButtonContent instead of coming from ComposableSingletons4 like the open-map
                // label.
                X.d_2 confirmLabel = X.k_2.d(-459575999, new ButtonContent(showHistory, 1), composer);
                M.E0_2.b(onConfirm, null, false, null, null, null, null, null, confirmLabel, composer, 805306368, 510);
                composer.q(true);
                composer.q(false);
            } else if (!sharingEnabled) {
                composer.X(2104079754);
                M.B1_2.b(z4.t_2.E(2131755765, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        M.E0_2.i(composer).l, composer, 0, 0, 65534);
                composer.q(false);
            } else {
                composer.X(2104205769);
                M.B1_2.b(z4.t_2.E(2131755566, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        M.E0_2.i(composer).l, composer, 0, 0, 65534);
                composer.q(false);
            }
            // With a header, sharing on gives None and sharing off gives ResumeSelf; without a
            // header, a minor gets MinorConsent and anyone else None. Ordinal 0 draws nothing, 1
            // the request button and 2 the sharing controls, and any other ordinal throws. Which
            // constant reaches which branch follows CardAction's declaration order.
            int ordinal = (showHeader ? sharingEnabled ? CardAction.None : CardAction.ResumeSelf : isMinor ? CardAction.MinorConsent : CardAction.None).ordinal();
            b0.h_2 centerVertically = b0.c_2.n;
            P.T_2 empty = P.k_2.a;
            boolean enabled = this.enabled;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        composer.X(-347748810);
                        composer.q(false);
                        throw new w3.i_2();
                    }
                    composer.X(2105730628);
                    // Status is On when sharingEnabled is set, else Requested when
                    // sharingRequested is set, else Off. Ordinal 0 gives a stop button, 1 a
                    // requested text with a cancel button, 2 a dialog and a switch row, and
                    // anything else throws.
                    int sharingOrdinal = (sharingEnabled ? SharingStatus.On : member.sharingRequested ? SharingStatus.Requested : SharingStatus.Off).ordinal();
                    K3.c_2 onToggle = this.onToggle;
                    if (sharingOrdinal != 0) {
                        if (sharingOrdinal != 1) {
                            if (sharingOrdinal != 2) {
                                composer.X(-347714538);
                                composer.q(false);
                                throw new w3.i_2();
                            }
                            composer.X(2107116111);
                            composer.X(1849434622);
                            // showDialog is created once, starting at Boolean.FALSE; later passes
                            // reuse whatever composer.M returns while it is not the empty marker.
                            Object dialogState = composer.M();
                            if (dialogState == empty) {
                                dialogState = P.b_2.q(Boolean.FALSE);
                                composer.h0(dialogState);
                            }
                            P.Y_2 showDialog = (P.Y_2) dialogState;
                            // The dialog is drawn only when this call yields true for showDialog.
                            // Its confirm content receives onToggle and showDialog, and its
                            // dismiss action is a StateAction on showDialog.
                            if ((Boolean) C.p_2.g(composer, false, -347667714, showDialog)) {
                                composer.X(5004770);
                                Object dismiss = composer.M();
                                if (dismiss == empty) {
                                    dismiss = new StateAction(showDialog, 17);
                                    composer.h0(dismiss);
                                }
                                K3.a_2 onDismiss = (K3.a_2) dismiss;
                                composer.q(false);
                                M.E0_2.a(onDismiss, X.k_2.d(1967830955, new ContentComposable(onToggle, showDialog, 2), composer), null,
                                        X.k_2.d(320209325, new SettingsContent(showDialog, 9), composer), ComposableSingletons4.sharingDialogTitle, ComposableSingletons4.sharingDialogText, null, 0L, 0L, 0L, 0L,
                                        0.0f, null, composer, 1772598, 16276);
                            }
                            composer.q(false);
                            // The switch and its clickable row are usable only when enabled is
                            // false.
                            boolean switchEnabled = !enabled;
                            G0.f_2 role = new G0.f_2(2);
                            composer.X(5004770);
                            Object valueChange = composer.M();
                            if (valueChange == empty) {
                                // A row value change goes to ValueUpdater on showDialog, not to
                                // onToggle; in this branch onToggle is reached only through the
                                // dialog's confirm content.
                                valueChange = new ValueUpdater(showDialog, 23);
                                composer.h0(valueChange);
                            }
                            K3.c_2 onValueChange = (K3.c_2) valueChange;
                            composer.q(false);
                            b0.q_2 toggleModifier = androidx.compose.foundation.selection.b_2.c(companion, true, switchEnabled, role, onValueChange);
                            z.M_2 switchRowPolicy = z.L_2.a(z.j.a, centerVertically, composer, 48);
                            int switchRowKey = composer.P_3;
                            P.k0_2 switchRowLocalMap = composer.n();
                            b0.q_2 switchRowModifier = b0.a_2.c(composer, toggleModifier);
                            composer.a0();
                            if (composer.O) {
                                composer.m(constructor);
                            } else {
                                composer.k0();
                            }
                            P.b_2.u(setMeasurePolicy, composer, switchRowPolicy);
                            P.b_2.u(setLocalMap, composer, switchRowLocalMap);
                            if (composer.O || !L3.l_2.a(composer.M(), Integer.valueOf(switchRowKey))) {
                                l.F_2.k(switchRowKey, composer, switchRowKey, setCompositeKey);
                            }
                            P.b_2.u(setModifier, composer, switchRowModifier);
                            // The switch always gets true as its first argument here.
                            androidx.compose.material3.d_2.a(true, null, null, switchEnabled, null, composer, 54, 108);
                            M.B1_2.b(z4.t_2.E(2131755763, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, M.E0_2.i(composer).l, composer, 0, 0, 65534);
                            composer.q(true);
                            composer.q(false);
                        } else {
                            composer.X(2106370840);
                            M.B1_2.b(z4.t_2.E(2131755853, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    M.E0_2.i(composer).l, composer, 0, 0, 65534);
                            composer.X(5004770);
                            // Rebuilt when onToggle changed or nothing is stored yet, so a newer
                            // onToggle is never left out of a stale handler.
                            boolean changed = composer.h(onToggle);
                            Object cancel = composer.M();
                            if (changed || cancel == empty) {
                                cancel = new ConsentSetter(onToggle, 5);
                                composer.h0(cancel);
                            }
                            K3.a_2 onCancel = (K3.a_2) cancel;
                            composer.q(false);
                            M.E0_2.g(onCancel, null, !enabled, null, null, null, ComposableSingletons4.sharingRequestedButtonContent, composer, 805306368, 506);
                            composer.q(false);
                        }
                    } else {
                        composer.X(2105864920);
                        composer.X(5004770);
                        boolean changed = composer.h(onToggle);
                        Object stop = composer.M();
                        // Same rebuild rule as the cancel handler, but with a different
                        // ConsentSetter tag.
                        if (changed || stop == empty) {
                            stop = new ConsentSetter(onToggle, 4);
                            composer.h0(stop);
                        }
                        K3.a_2 onStop = (K3.a_2) stop;
                        composer.q(false);
                        M.E0_2.b(onStop, null, !enabled, null, null, null, null, null, ComposableSingletons4.sharingOnButtonContent, composer, 805306368, 506);
                        composer.q(false);
                    }
                    composer.q(false);
                } else {
                    composer.X(2105006220);
                    X.d_2 requestLabel = ComposableSingletons4.requestButtonContent;
                    M.E0_2.b(this.onRequest, null, !enabled, null, null, null, null, null, requestLabel, composer, 805306368, 506);
                    composer.q(false);
                }
            } else {
                composer.X(2109215617);
                composer.q(false);
            }
            composer.X(-347588461);
            // Each session gets a full-width row holding a label column and a trailing button.
            for (ChatSession session : (List<ChatSession>) member.sessions()) {
                b0.q_2 sessionFillWidth = androidx.compose.foundation.layout.c_2.d(companion, 1.0f);
                z.M_2 sessionRowPolicy = z.L_2.a(z.j.f, centerVertically, composer, 54);
                int sessionRowKey = composer.P_3;
                P.k0_2 sessionRowLocalMap = composer.n();
                b0.q_2 sessionRowModifier = b0.a_2.c(composer, sessionFillWidth);
                y0.j.c.getClass();
                y0.x_2 sessionConstructor = y0.i_2.b;
                composer.a0();
                if (composer.O) {
                    composer.m(sessionConstructor);
                } else {
                    composer.k0();
                }
                y0.h_2 sessionSetMeasurePolicy = y0.i_2.e;
                P.b_2.u(sessionSetMeasurePolicy, composer, sessionRowPolicy);
                y0.h_2 sessionSetLocalMap = y0.i_2.d;
                P.b_2.u(sessionSetLocalMap, composer, sessionRowLocalMap);
                y0.h_2 sessionSetCompositeKey = y0.i_2.f;
                if (composer.O || !L3.l_2.a(composer.M(), Integer.valueOf(sessionRowKey))) {
                    l.F_2.k(sessionRowKey, composer, sessionRowKey, sessionSetCompositeKey);
                }
                y0.h_2 sessionSetModifier = y0.i_2.c;
                P.b_2.u(sessionSetModifier, composer, sessionRowModifier);
                z.r_2 labelColumnPolicy = z.q_2.a(z.j.c, startAlignment, composer, 0);
                int labelColumnKey = composer.P_3;
                P.k0_2 labelColumnLocalMap = composer.n();
                b0.q_2 labelColumnModifier = b0.a_2.c(composer, companion);
                composer.a0();
                if (composer.O) {
                    composer.m(sessionConstructor);
                } else {
                    composer.k0();
                }
                P.b_2.u(sessionSetMeasurePolicy, composer, labelColumnPolicy);
                P.b_2.u(sessionSetLocalMap, composer, labelColumnLocalMap);
                if (composer.O || !L3.l_2.a(composer.M(), Integer.valueOf(labelColumnKey))) {
                    l.F_2.k(labelColumnKey, composer, labelColumnKey, sessionSetCompositeKey);
                }
                P.b_2.u(sessionSetModifier, composer, labelColumnModifier);
                String label = session.label;
                int length = label.length();
                String sessionIdentifier = session.identifier;
                // An empty label falls back to the identifier: label "" with identifier "abc"
                // shows just "abc".
                String sessionTitle = length == 0 ? sessionIdentifier : label;
                P.T0_2 typography = M.H1_2.a;
                M.B1_2.b(sessionTitle, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((M.G1_2) composer.l(typography)).l, composer, 0, 0,
                        65534);
                composer.X(472069202);
                String currentLabel = session.label;
                // The identifier is added as a second line only when a non-empty label differs
                // from it. For example, label "Home" with identifier "abc" shows both lines, and
                // label "abc" shows one.
                if (currentLabel.length() > 0 && !currentLabel.equals(sessionIdentifier)) {
                    J0.M_2 secondaryStyle = ((M.G1_2) composer.l(typography)).l;
                    M.B1_2.b(sessionIdentifier, null, ((M.Q_2) composer.l(M.T_2.a)).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, secondaryStyle, composer,
                            0, 0, 65530);
                }
                composer.q(false);
                composer.q(true);
                composer.X(-1633490746);
                K3.c_2 onSessionAction = this.onMinorConsentChange;
                // The handler is rebuilt when either the callback or the session changed; the
                // non-short-circuit | makes both h checks run on every pass.
                boolean changed = composer.h(onSessionAction) | composer.h(session);
                Object click = composer.M();
                if (changed || click == empty) {
                    click = new ActionCallback(1, onSessionAction, session);
                    composer.h0(click);
                }
                K3.a_2 onClick = (K3.a_2) click;
                composer.q(false);
                M.E0_2.g(onClick, null, !enabled, null, null, null, ComposableSingletons4.sessionButtonContent, composer, 805306368, 506);
                composer.q(true);
            }
            composer.q(false);
            composer.X(-347556129);
            // Only set when no header is shown: the value the allow action switches to.
            Boolean allowTarget = null;
            String note = this.note;
            // The title and the banner with the note text appear only when a note was given.
            if (note != null) {
                String noteTitle = z4.t_2.E(2131755548, composer);
                J0.M_2 noteStyle = ((M.G1_2) composer.l(M.H1_2.a)).l;
                M.B1_2.b(noteTitle, null, ((M.Q_2) composer.l(M.T_2.a)).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, noteStyle, composer, 0,
                        0, 65530);
                K.i0_2.b(null, X.k_2.d(-1241199864, new ErrorBannerContent(note, 3), composer), composer, 48);
            }
            composer.q(false);
            if (!showHeader) {
                // A minor gets false and anyone else gets true, so with no header and isMinor true
                // the allow target is false.
                allowTarget = !isMinor;
            }
            composer.X(-347519342);
            if (allowTarget != null) {
                boolean allow = allowTarget;
                composer.X(1849434622);
                // showAllowDialog follows the same create-once rule as showDialog above, starting
                // at Boolean.FALSE.
                Object allowState = composer.M();
                if (allowState == empty) {
                    allowState = P.b_2.q(Boolean.FALSE);
                    composer.h0(allowState);
                }
                P.Y_2 showAllowDialog = (P.Y_2) allowState;
                boolean dialogVisible = (Boolean) C.p_2.g(composer, false, -347516441, showAllowDialog);
                K3.c_2 onAllowChange = this.onAllowChange;
                // The dialog passes allow, onAllowChange and showAllowDialog to its confirm
                // button, and dismissing it runs a StateAction on showAllowDialog.
                if (dialogVisible) {
                    composer.X(5004770);
                    Object dismiss = composer.M();
                    if (dismiss == empty) {
                        dismiss = new StateAction(showAllowDialog, 18);
                        composer.h0(dismiss);
                    }
                    K3.a_2 onDismiss = (K3.a_2) dismiss;
                    composer.q(false);
                    M.E0_2.a(onDismiss, X.k_2.d(-1506334414, new AllowDialogConfirmButton(onAllowChange, allow, showAllowDialog), composer), null,
                            X.k_2.d(1613708340, new SettingsContent(showAllowDialog, 8), composer), ComposableSingletons4.allowDialogTitle, ComposableSingletons4.allowDialogText, null, 0L, 0L, 0L, 0L, 0.0f, null,
                            composer, 1772598, 16276);
                }
                composer.q(false);
                composer.X(-1746271574);
                // The handler is rebuilt when allow or onAllowChange changed; both checks always
                // run because of |.
                boolean changed = composer.i(allow) | composer.h(onAllowChange);
                Object click = composer.M();
                if (changed || click == empty) {
                    click = new AllowClickHandler(allow, onAllowChange, showAllowDialog);
                    composer.h0(click);
                }
                K3.a_2 onClick = (K3.a_2) click;
                composer.q(false);
                // The button's content is built from the member, so it follows the member data
                // passed in.
                M.E0_2.g(onClick, null, !enabled, null, null, null, X.k_2.d(350112456, new MemberLabelContent(4, member), composer), composer, 805306368, 506);
            }
            composer.q(false);
            composer.X(-347466188);
            // This element is drawn only while enabled is true, the same flag that turns the
            // buttons off.
            if (enabled) {
                M.z0_2.a(androidx.compose.foundation.layout.c_2.k(companion, 16), 0L, 2, 0L, 0, composer, 390, 26);
            }
            composer.q(false);
            composer.X(-347460067);
            // The history list uses the card's Context, historyState and onHistoryClick.
            if (showHistory) {
                HistoryScreenKt.HistoryBody(context, this.historyState, onHistoryClick, composer, 0);
            }
            composer.q(false);
            composer.q(true);
        }
        // Unit is returned on both the skipped path and the drawn path.
        return kotlin.Unit.INSTANCE;
    }
}
