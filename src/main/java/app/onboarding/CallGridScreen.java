/*
 * Renders one of five Compose bodies through g(), chosen by kind, from three untyped fields whose
 * meaning changes with kind. Kind 0 builds the call screen from a state holding CallUiState and a
 * CallManager. It shows a root box holding a column of peer rows sized by CallGrid.columns, a
 * status line, an optional local video preview and a row of five controls. Kind 1 passes one
 * remembered action built from a ChatRepository, a scope and a CallRequest to M.E0_2.g. Kind 2
 * lays out a report form with four reasons, a details field and an error line. Kind 3 and the
 * default branch build remembered callbacks from their fields and hand them to methods of M.E0_2;
 * every callback is stored through composer.h0 and rebuilt only when a change check on its inputs
 * is true or the stored value is P.k_2.a.
 */
package app.onboarding;

import android.content.Context;

import androidx.compose.foundation.BorderModifierNodeElement;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.LayoutWeightElement;

import app.api.ReportReason;
import app.call.CallManager;
import app.call.CallUiState;
import app.call.PeerSnapshot;
import app.chat.CallRequest;
import app.chat.ChatRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

import org.webrtc.VideoTrack;
import org.dalvenex.app.core.CallGrid;

/**
 * K3.e_2 is implemented through the two-argument g(Object, Object). The fields are final and
 * untyped, so each kind casts them on use, and a constructor call with the wrong types for its
 * kind fails with ClassCastException only when g() runs, not at construction.
 */
public final class CallGridScreen implements K3.e_2 {
    // Selects which composable body g() runs.
    public final int kind;
    /**
     * Kind 0: a P.Y_2 whose value is a CallUiState. Kind 1: a ChatRepository. Kind 2: a P.Y_2
     * holding the details String. Kind 3: a P.Y_2 shared by all its callbacks and content. Any
     * other kind: a List whose emptiness decides which content is shown.
     */
    public final Object state;

    /**
     * The general constructor maps its arguments in order to state, videoState and listener, and i
     * picks the branch of g(); any value other than 0 to 3 reaches the default branch.
     */
    public CallGridScreen(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.state = obj;
        this.videoState = obj2;
        this.listener = obj3;
    }

    /**
     * The kind-0 constructor takes its arguments in a different order from the general one: the
     * CallManager goes to listener, and the second state, which g() reads as the local VideoTrack,
     * goes to videoState.
     */
    public CallGridScreen(P.Y_2 mutableState, CallManager callManager, P.Y_2 mutableState2) {
        this.kind = 0;
        this.state = mutableState;
        this.listener = callManager;
        this.videoState = mutableState2;
    }

    /**
     * Kind 0: the CallManager given to the video views and to every control action. Kind 1: the
     * CallRequest. Kind 2: a P.Y_2 holding the Boolean that shows the error line. Kind 3: the
     * second String. Default: the K3.a_2 callback, used directly when the list is empty and
     * wrapped otherwise.
     */
    public final Object listener;
    /**
     * Kind 0: a P.Y_2 whose value is the local VideoTrack or null. Kind 1: the V3.w_2 scope. Kind
     * 2: a P.Y_2 holding the selected ReportReason. Kind 3: the first String. Default: the Context
     * passed to the wrapped action.
     */
    public final Object videoState;

    @Override
    public final Object g(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                P.o_2 composer = (P.o_2) obj;
                w3.r_2 unit = w3.r_2.a;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.C()) {
                    composer.S();
                } else {
                    // The root box fills its parent and gets backgroundColor with shape through
                    // androidx.compose.foundation.a_2.a. The same shape object is reused later for
                    // the cell and preview backgrounds.
                    FillElement fillMaxSize = androidx.compose.foundation.layout.c_2.c;
                    long backgroundColor = i0.o_2.b;
                    io.sentry.hints.j shape = i0.C_2.a;
                    b0.q_2 rootModifier = androidx.compose.foundation.a_2.a(fillMaxSize, backgroundColor, shape);
                    b0.i_2 boxAlignment = b0.c_2.d;
                    w0.H_2 boxPolicy = z.n_2.d(boxAlignment, false);
                    int rootHash = composer.P_3;
                    P.k0_2 rootLocals = composer.n();
                    b0.q_2 rootMaterialized = b0.a_2.c(composer, rootModifier);
                    y0.x_2 nodeFactory = y0.i_2.b;
                    // Every node in this method repeats the same sequence. First it reads
                    // composer.P_3 and composer.n() and materializes the modifier. Then it calls
                    // composer.a0(), followed by composer.m(nodeFactory) when composer.O is true
                    // or composer.k0() otherwise. Finally it applies measure policy, locals, hash
                    // and modifier through the y0.i_2 setters in that order. Copy the whole
                    // sequence when adding a node.
                    composer.a0();
                    if (composer.O) {
                        composer.m(nodeFactory);
                    } else {
                        composer.k0();
                    }
                    y0.h_2 setMeasurePolicy = y0.i_2.e;
                    P.b_2.u(setMeasurePolicy, composer, boxPolicy);
                    y0.h_2 setLocals = y0.i_2.d;
                    P.b_2.u(setLocals, composer, rootLocals);
                    y0.h_2 setCompositeHash = y0.i_2.f;
                    // The hash setter is applied only when composer.O is true or the value
                    // returned by composer.M() differs from rootHash, so an unchanged hash is not
                    // written again.
                    if (composer.O || !L3.l_2.a(composer.M(), Integer.valueOf(rootHash))) {
                        l.F_2.k(rootHash, composer, rootHash, setCompositeHash);
                    }
                    y0.h_2 setModifier = y0.i_2.c;
                    P.b_2.u(setModifier, composer, rootMaterialized);
                    androidx.compose.foundation.layout.a_2 boxScope = androidx.compose.foundation.layout.a_2.a;
                    CallGrid callGrid = CallGrid.INSTANCE;
                    P.Y_2 mutableState = (P.Y_2) this.state;
                    // The column count depends only on the current peer count. It is computed once
                    // here and used both to split peers into rows and to count the spacers in a
                    // short last row.
                    int columns = callGrid.columns(((CallUiState) mutableState.getValue()).peers.size());
                    z.r_2 columnPolicy = z.q_2.a(z.j.c, b0.c_2.p, composer, 0);
                    int columnHash = composer.P_3;
                    P.k0_2 columnLocals = composer.n();
                    b0.q_2 columnMaterialized = b0.a_2.c(composer, fillMaxSize);
                    composer.a0();
                    if (composer.O) {
                        composer.m(nodeFactory);
                    } else {
                        composer.k0();
                    }
                    P.b_2.u(setMeasurePolicy, composer, columnPolicy);
                    P.b_2.u(setLocals, composer, columnLocals);
                    if (composer.O || !L3.l_2.a(composer.M(), Integer.valueOf(columnHash))) {
                        l.F_2.k(columnHash, composer, columnHash, setCompositeHash);
                    }
                    P.b_2.u(setModifier, composer, columnMaterialized);
                    composer.X(-1498860109);
                    List peers = ((CallUiState) mutableState.getValue()).peers;
                    L3.l_2.e(peers, "<this>");
                    // A column count of zero or less stops rendering with
                    // IllegalArgumentException, whose message joins "size ", the count and " must
                    // be greater than zero.". Without this check, splitting by zero would never
                    // advance start.
                    if (columns <= 0 || columns <= 0) {
                        throw new IllegalArgumentException(C.p_2.i(columns, "size ", " must be greater than zero.").toString());
                    }
                    // Split the peers into rows of at most `columns` entries.
                    ArrayList rows;
                    // Lists that implement RandomAccess are split by index. Any other list is read
                    // once through its iterator in the branch below.
                    if (peers instanceof RandomAccess) {
                        int peerCount = peers.size();
                        int fullRows = peerCount / columns;
                        // The capacity is the exact row count: with 5 peers and 2 columns,
                        // fullRows is 2 and partialRow is 1, giving 3 rows.
                        int partialRow = peerCount % columns == 0 ? 0 : 1;
                        rows = new ArrayList<>(fullRows + partialRow);
                        // start advances by columns on each pass, so for 5 peers and 2 columns it
                        // takes 0, 2 and 4. The start >= 0 test ends the loop if start plus
                        // columns overflows int and turns negative.
                        for (int start = 0; start >= 0 && start < peerCount; start += columns) {
                            // count is what remains from start, capped at columns, so only the
                            // last row can hold fewer than columns peers; for 5 peers and 2
                            // columns the counts are 2, 2 and 1.
                            int count = peerCount - start;
                            if (columns <= count) {
                                count = columns;
                            }
                            ArrayList rowItems = new ArrayList<>(count);
                            for (int index = 0; index < count; index++) {
                                rowItems.add(peers.get(index + start));
                            }
                            rows.add(rowItems);
                        }
                    } else {
                        // In the iterator branch, an empty list takes x3.s_2.d instead of building
                        // a window iterator. Each List yielded by windows is added as one row, in
                        // order.
                        rows = new ArrayList<>();
                        Iterator peerIterator = peers.iterator();
                        L3.l_2.e(peerIterator, "iterator");
                        Iterator windows;
                        if (!peerIterator.hasNext()) {
                            windows = x3.s_2.d;
                        } else {
                            windows = S3.k_2.A(new x3.C_2(columns, columns, peerIterator, null));
                        }
                        while (windows.hasNext()) {
                            rows.add((List) windows.next());
                        }
                    }
                    b0.h_2 rowAlignment = b0.c_2.m;
                    // For kind 0 the listener field must hold a CallManager; it is captured once
                    // here for the video views and all five control actions.
                    CallManager callManager = (CallManager) this.listener;
                    b0.n_2 emptyModifier = b0.n_2.a;
                    for (Iterator it = rows.iterator(); it.hasNext(); ) {
                        List list = (List) it.next();
                        // Each row takes full width and a LayoutWeightElement of 1 with fill set,
                        // so all rows share the column's height equally.
                        b0.q_2 rowWidth = androidx.compose.foundation.layout.c_2.d(emptyModifier, 1.0F);
                        if (!(1.0F > 0.0)) {
                            A.a_2.a("invalid weight; must be greater than zero");
                        }
                        LayoutWeightElement layoutWeightElement = new LayoutWeightElement(1.0F, true);
                        b0.q_2 rowModifier = rowWidth.d(layoutWeightElement);
                        z.M_2 rowPolicy = z.L_2.a(z.j.a, rowAlignment, composer, 0);
                        int rowHash = composer.P_3;
                        P.k0_2 rowLocals = composer.n();
                        b0.q_2 rowMaterialized = b0.a_2.c(composer, rowModifier);
                        composer.a0();
                        if (composer.O) {
                            composer.m(nodeFactory);
                        } else {
                            composer.k0();
                        }
                        P.b_2.u(setMeasurePolicy, composer, rowPolicy);
                        P.b_2.u(setLocals, composer, rowLocals);
                        if (composer.O || !L3.l_2.a(composer.M(), Integer.valueOf(rowHash))) {
                            l.F_2.k(rowHash, composer, rowHash, setCompositeHash);
                        }
                        P.b_2.u(setModifier, composer, rowMaterialized);
                        composer.X(1480205556);
                        for (PeerSnapshot peerSnapshot : (List<PeerSnapshot>) list) {
                            // The values 3 and 10 apply only when more than one peer is present,
                            // and a lone peer gets 0 for both. The background uses the r color
                            // from the M.T_2 local with the shared shape. The peer count is read
                            // from the state again for each cell.
                            b0.q_2 cellModifier = androidx.compose.foundation.a_2.a(w4.a_2.d(androidx.compose.foundation.layout.b_2.f(z.N_2.a()
                                    .d(androidx.compose.foundation.layout.c_2.b),
                                    ((CallUiState) mutableState.getValue()).peers.size() > 1 ? (float) 3 : 0),
                                    F.e_2.a(((CallUiState) mutableState.getValue()).peers.size() > 1 ? (float) 10 : 0)),
                                    ((M.Q_2) composer.l(M.T_2.a)).r, shape);
                            w0.H_2 cellPolicy = z.n_2.d(boxAlignment, false);
                            int cellHash = composer.P_3;
                            P.k0_2 cellLocals = composer.n();
                            b0.q_2 cellMaterialized = b0.a_2.c(composer, cellModifier);
                            composer.a0();
                            if (composer.O) {
                                composer.m(nodeFactory);
                            } else {
                                composer.k0();
                            }
                            P.b_2.u(setMeasurePolicy, composer, cellPolicy);
                            P.b_2.u(setLocals, composer, cellLocals);
                            if (composer.O || !L3.l_2.a(composer.M(), Integer.valueOf(cellHash))) {
                                l.F_2.k(cellHash, composer, cellHash, setCompositeHash);
                            }
                            P.b_2.u(setModifier, composer, cellMaterialized);
                            VideoTrack videoTrack = peerSnapshot.videoTrack;
                            composer.X(2080223097);
                            // This variable only marks whether a video view was emitted: it holds
                            // unit when videoTrack is non-null and stays null otherwise, and the
                            // name check below reads it.
                            w3.r_2 shouldUseAccentColor;
                            if (videoTrack == null) {
                                shouldUseAccentColor = null;
                            } else {
                                // A remote peer's track is passed with the boolean argument false
                                // and the int arguments 392 and 8; the local preview further down
                                // passes true.
                                RepoDialogs.videoView(callManager, videoTrack, androidx.compose.foundation.layout.c_2.c, false, composer, 392, 8);
                                shouldUseAccentColor = unit;
                            }
                            composer.q(false);
                            composer.X(2080222901);
                            // Without a video track the peer's name is shown instead.
                            if (shouldUseAccentColor == null) {
                                // The name is aligned inside the cell box with b0.c_2.h and drawn
                                // in color i0.o_2.c using the l style from the M.H1_2 local.
                                b0.q_2 labelModifier = boxScope.a(emptyModifier, b0.c_2.h);
                                J0.M_2 labelStyle = ((M.G1_2) composer.l(M.H1_2.a)).l;
                                long labelColor = i0.o_2.c;
                                M.B1_2.b(peerSnapshot.name, labelModifier, labelColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 384, 0, 65528);
                            }
                            composer.q(false);
                            // This call closes the cell node opened by composer.a0() above.
                            // Throughout this method each composer.X call is matched by a later
                            // composer.q(false) and each node by composer.q(true), and every
                            // branch keeps that pairing, so changes should too.
                            composer.q(true);
                        }
                        composer.q(false);
                        composer.X(1480239739);
                        // Fill the remaining cells of a short row with spacers.
                        int emptyCells = columns - list.size();
                        for (int i = 0; i < emptyCells; i++) {
                            z.c_2.a(composer, z.N_2.a());
                        }
                        composer.q(false);
                        composer.q(true);
                    }
                    composer.q(false);
                    composer.q(true);
                    // The status text is chosen from the status ordinal: 1 shows resource
                    // 2131755117, and 2 shows resource 2131755100. Any other ordinal shows the
                    // state's message or, when that is null, resource 2131755106. Each branch
                    // wraps its lookup in its own composer.X and composer.q(false) pair.
                    int ordinal = ((CallUiState) mutableState.getValue()).status.ordinal();
                    String statusText;
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            composer.X(-190147292);
                            statusText = ((CallUiState) mutableState.getValue()).message;
                            if (statusText == null) {
                                statusText = z4.t_2.E(2131755106, composer);
                            }
                            composer.q(false);
                        } else {
                            composer.X(1794979320);
                            statusText = z4.t_2.E(2131755100, composer);
                            composer.q(false);
                        }
                    } else {
                        composer.X(1794976437);
                        statusText = z4.t_2.E(2131755117, composer);
                        composer.q(false);
                    }
                    // The status line is aligned in the root box with b0.c_2.e and drawn in
                    // statusColor with the h style. That color is reused below to derive the
                    // preview border color.
                    b0.q_2 statusModifier = androidx.compose.foundation.layout.b_2.i(b0.a_2.a(boxScope.a(emptyModifier, b0.c_2.e),
                            new z.X_2(3, 3)), 0.0F, 8, 0.0F, 0.0F, 13);
                    long statusColor = i0.o_2.d;
                    M.B1_2.b(statusText, statusModifier, statusColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((M.G1_2) composer.l(M.H1_2.a)).h, composer, 384, 0, 65528);
                    // The local track is read on every run of this body. A null track skips the
                    // preview entirely, and a non-null one is still skipped while localVideoHidden
                    // is true.
                    VideoTrack localTrack = (VideoTrack) ((P.Y_2) this.videoState).getValue();
                    composer.X(1794999187);
                    // Local camera preview in a bordered corner box.
                    if (localTrack != null) {
                        composer.X(1795000134);
                        if (!((CallUiState) mutableState.getValue()).localVideoHidden) {
                            b0.q_2 previewAligned = b0.a_2.a(boxScope.a(emptyModifier, b0.c_2.f), new z.X_2(3, 3));
                            float corner = 12;
                            // The preview is sized through layout.c_2.l with 110 and 150, gets 48
                            // and the corner value through layout.b_2.i, and has its corners
                            // rounded by 12.
                            b0.q_2 previewClipped = androidx.compose.foundation.a_2.a(w4.a_2.d(androidx.compose.foundation.layout.c_2.l(androidx.compose.foundation.layout.b_2.i(previewAligned,
                                    0.0F, 48, corner, 0.0F, 9), 110, 150), F.e_2.a(corner)), ((M.Q_2) composer.l(M.T_2.a)).r, shape);
                            // The border color is derived from statusColor with the factor 0.3F,
                            // and the border is 1 wide with a rounded shape of 12, the same radius
                            // used for the clip above.
                            long borderColor = i0.o_2.b(0.3F, statusColor);
                            F.d_2 previewShape = F.e_2.a(corner);
                            i0.H_2 borderBrush = new i0.H_2(borderColor);
                            b0.q_2 previewModifier = previewClipped.d(new BorderModifierNodeElement(1, borderBrush, previewShape));
                            w0.H_2 previewPolicy = z.n_2.d(boxAlignment, false);
                            int previewHash = composer.P_3;
                            P.k0_2 previewLocals = composer.n();
                            b0.q_2 previewMaterialized = b0.a_2.c(composer, previewModifier);
                            composer.a0();
                            if (composer.O) {
                                composer.m(nodeFactory);
                            } else {
                                composer.k0();
                            }
                            P.b_2.u(setMeasurePolicy, composer, previewPolicy);
                            P.b_2.u(setLocals, composer, previewLocals);
                            if (composer.O || !L3.l_2.a(composer.M(), Integer.valueOf(previewHash))) {
                                l.F_2.k(previewHash, composer, previewHash, setCompositeHash);
                            }
                            P.b_2.u(setModifier, composer, previewMaterialized);
                            // This is the same video view as in the peer cells, but with the
                            // boolean true and the int arguments 3464 and 0.
                            RepoDialogs.videoView(callManager, localTrack, androidx.compose.foundation.layout.c_2.c, true, composer, 3464, 0);
                            composer.q(true);
                        }
                        composer.q(false);
                    }
                    composer.q(false);
                    // The control row is aligned with b0.c_2.k, takes full width and gets the
                    // value 24 through layout.b_2.i. It is the last child of the root box, after
                    // the grid, the status line and the preview.
                    b0.q_2 controlsModifier = androidx.compose.foundation.layout.c_2.d(androidx.compose.foundation.layout.b_2.i(b0.a_2.a(boxScope.a(emptyModifier,
                            b0.c_2.k), new z.X_2(3, 1)), 0.0F, 0.0F, 0.0F, 24, 7), 1.0F);
                    z.M_2 controlsPolicy = z.L_2.a(z.j.a, rowAlignment, composer, 0);
                    int controlsHash = composer.P_3;
                    P.k0_2 controlsLocals = composer.n();
                    b0.q_2 controlsMaterialized = b0.a_2.c(composer, controlsModifier);
                    composer.a0();
                    if (composer.O) {
                        composer.m(nodeFactory);
                    } else {
                        composer.k0();
                    }
                    P.b_2.u(setMeasurePolicy, composer, controlsPolicy);
                    P.b_2.u(setLocals, composer, controlsLocals);
                    if (composer.O || !L3.l_2.a(composer.M(), Integer.valueOf(controlsHash))) {
                        l.F_2.k(controlsHash, composer, controlsHash, setCompositeHash);
                    }
                    P.b_2.u(setModifier, composer, controlsMaterialized);
                    composer.X(-1633490746);
                    // Each control action is cached and rebuilt only when a change check is true
                    // or nothing is stored yet (P.k_2.a). The three MediaToggleAction controls use
                    // variants 0, 1 and 2 with the matching CallGridContent variants, and their
                    // cache is keyed on both callManager and the state.
                    boolean firstChanged = composer.j(callManager) | composer.h(mutableState);
                    Object firstRemembered = composer.M();
                    P.T_2 empty = P.k_2.a;
                    if (firstChanged || firstRemembered == empty) {
                        firstRemembered = new MediaToggleAction(callManager, mutableState, 0);
                        composer.h0(firstRemembered);
                    }
                    K3.a_2 firstAction = (K3.a_2) firstRemembered;
                    composer.q(false);
                    b0.q_2 buttonModifier = z.N_2.a();
                    float padding = 2;
                    // All five controls get a modifier from z.N_2.a(), content padding from
                    // layout.b_2.a(2, padding) and the int arguments 817889280 and 380. They
                    // differ only in their action and content.
                    M.E0_2.g(firstAction, buttonModifier, false, null, null, androidx.compose.foundation.layout.b_2.a(2, padding),
                            X.k_2.d(-1800835185, new CallGridContent(mutableState, 0), composer), composer, 817889280, 380);
                    composer.X(-1633490746);
                    boolean secondChanged = composer.j(callManager) | composer.h(mutableState);
                    Object secondRemembered = composer.M();
                    if (secondChanged || secondRemembered == empty) {
                        secondRemembered = new MediaToggleAction(callManager, mutableState, 1);
                        composer.h0(secondRemembered);
                    }
                    K3.a_2 secondAction = (K3.a_2) secondRemembered;
                    composer.q(false);
                    M.E0_2.g(secondAction, z.N_2.a(), false, null, null, androidx.compose.foundation.layout.b_2.a(2, padding),
                            X.k_2.d(-1047395656, new CallGridContent(mutableState, 1), composer), composer, 817889280, 380);
                    // The third and fifth controls depend only on callManager, so their cache is
                    // keyed on it alone. Their content comes from fixed CallButtonContents fields
                    // instead of a lambda that reads the state.
                    composer.X(5004770);
                    boolean thirdChanged = composer.j(callManager);
                    Object thirdRemembered = composer.M();
                    if (thirdChanged || thirdRemembered == empty) {
                        thirdRemembered = new CallManagerAction(callManager, 0);
                        composer.h0(thirdRemembered);
                    }
                    K3.a_2 thirdAction = (K3.a_2) thirdRemembered;
                    composer.q(false);
                    M.E0_2.g(thirdAction, z.N_2.a(), false, null, null, androidx.compose.foundation.layout.b_2.a(2, padding),
                            CallButtonContents.thirdControlContent, composer, 817889280, 380);
                    // The fourth control uses MediaToggleAction variant 2 with CallGridContent
                    // variant 2 and sits between the two CallManagerAction controls.
                    composer.X(-1633490746);
                    boolean fourthChanged = composer.j(callManager) | composer.h(mutableState);
                    Object fourthRemembered = composer.M();
                    if (fourthChanged || fourthRemembered == empty) {
                        fourthRemembered = new MediaToggleAction(callManager, mutableState, 2);
                        composer.h0(fourthRemembered);
                    }
                    K3.a_2 fourthAction = (K3.a_2) fourthRemembered;
                    composer.q(false);
                    M.E0_2.g(fourthAction, z.N_2.a(), false, null, null, androidx.compose.foundation.layout.b_2.a(2, padding),
                            X.k_2.d(1541442038, new CallGridContent(mutableState, 2), composer), composer, 817889280, 380);
                    // The last control uses CallManagerAction variant 1. The two composer.q(true)
                    // calls after it close the controls row and then the root box.
                    composer.X(5004770);
                    boolean lastChanged = composer.j(callManager);
                    Object lastRemembered = composer.M();
                    if (lastChanged || lastRemembered == empty) {
                        lastRemembered = new CallManagerAction(callManager, 1);
                        composer.h0(lastRemembered);
                    }
                    K3.a_2 lastAction = (K3.a_2) lastRemembered;
                    composer.q(false);
                    M.E0_2.g(lastAction, z.N_2.a(), false, null, null, androidx.compose.foundation.layout.b_2.a(2, padding),
                            CallButtonContents.lastControlContent, composer, 817889280, 380);
                    composer.q(true);
                    composer.q(true);
                }
                return unit;
            }
            // Kind 1 builds one action from the repository, the scope and the request and passes
            // it to M.E0_2.g with the fixed requestButtonContent and the int arguments 805306368
            // and 510.
            case 1: {
                P.o_2 composer2 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.C()) {
                    composer2.S();
                } else {
                    composer2.X(-1746271574);
                    ChatRepository chatRepository = (ChatRepository) this.state;
                    boolean repositoryChanged = composer2.j(chatRepository);
                    V3.w_2 scope = (V3.w_2) this.videoState;
                    boolean scopeChanged = repositoryChanged | composer2.j(scope);
                    CallRequest callRequest = (CallRequest) this.listener;
                    // The three change checks are combined with the non-short-circuit |, so every
                    // check runs on each pass. The action is rebuilt if any of them is true or
                    // nothing is stored yet.
                    boolean requestChanged = scopeChanged | composer2.h(callRequest);
                    Object remembered = composer2.M();
                    if (requestChanged || remembered == P.k_2.a) {
                        remembered = new ChatActionRunnable(chatRepository, scope, callRequest, 0);
                        composer2.h0(remembered);
                    }
                    K3.a_2 action = (K3.a_2) remembered;
                    composer2.q(false);
                    M.E0_2.g(action, null, false, null, null, null, CallButtonContents.requestButtonContent, composer2, 805306368, 510);
                }
                return w3.r_2.a;
            }
            // Kind 2 builds a report form: four reason rows, each with a selection control and a
            // label, then a details field, then an error line that appears while the listener
            // state holds true.
            case 2: {
                P.o_2 composer3 = (P.o_2) obj;
                // The skip test is written inverted here: the body runs unless the low bits equal
                // 2 and composer3.C() is true, the same condition the other branches use.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.C()) {
                    b0.n_2 emptyModifier = b0.n_2.a;
                    z.r_2 columnPolicy = z.q_2.a(z.j.c, b0.c_2.p, composer3, 0);
                    int columnHash = composer3.P_3;
                    P.k0_2 columnLocals = composer3.n();
                    b0.q_2 columnMaterialized = b0.a_2.c(composer3, emptyModifier);
                    y0.x_2 nodeFactory = y0.i_2.b;
                    composer3.a0();
                    if (composer3.O) {
                        composer3.m(nodeFactory);
                    } else {
                        composer3.k0();
                    }
                    P.b_2.u(y0.i_2.e, composer3, columnPolicy);
                    P.b_2.u(y0.i_2.d, composer3, columnLocals);
                    y0.h_2 setCompositeHash = y0.i_2.f;
                    if (composer3.O || !L3.l_2.a(composer3.M(), Integer.valueOf(columnHash))) {
                        l.F_2.k(columnHash, composer3, columnHash, setCompositeHash);
                    }
                    P.b_2.u(y0.i_2.c, composer3, columnMaterialized);
                    composer3.X(38488850);
                    // Each report reason paired with its label string resource.
                    w3.k_2[] reasons = new w3.k_2[4];
                    // Each entry pairs a reason with a string resource id. The loop reads the
                    // reason from pair.d and the id from pair.e, so the order of this array is the
                    // order of the rows on screen.
                    reasons[0] = new w3.k_2(ReportReason.HARASSMENT, Integer.valueOf(2131755143));
                    reasons[1] = new w3.k_2(ReportReason.ABUSE, Integer.valueOf(2131755142));
                    reasons[2] = new w3.k_2(ReportReason.SPAM, Integer.valueOf(2131755145));
                    reasons[3] = new w3.k_2(ReportReason.OTHER, Integer.valueOf(2131755144));
                    Iterator reasonIterator = x3.m_2.C(reasons).iterator();
                    P.T_2 empty = P.k_2.a;
                    while (reasonIterator.hasNext()) {
                        w3.k_2 pair = (w3.k_2) reasonIterator.next();
                        ReportReason reportReason = (ReportReason) pair.d;
                        int iIntValue = ((Number) pair.e).intValue();
                        b0.q_2 rowWidth = androidx.compose.foundation.layout.c_2.d(emptyModifier, 1.0F);
                        composer3.X(-1633490746);
                        // The row-click action is keyed only on the reason's ordinal.
                        // selectedReason is the same field on every pass, so it is not part of the
                        // key.
                        boolean reasonChanged = composer3.f(reportReason.ordinal());
                        Object objM2 = composer3.M();
                        P.Y_2 selectedReason = (P.Y_2) this.videoState;
                        if (reasonChanged || objM2 == empty) {
                            // ValueSetter variant 0 backs the row click, and variant 1 further
                            // down backs the selection control. Both receive the same reason and
                            // the same selection state.
                            objM2 = new ValueSetter(reportReason, selectedReason, 0);
                            composer3.h0(objM2);
                        }
                        K3.a_2 onRowClick = (K3.a_2) objM2;
                        composer3.q(false);
                        b0.q_2 rowModifier = androidx.compose.foundation.layout.b_2.h(androidx.compose.foundation.a_2.d(rowWidth,
                                false, null, onRowClick, 7), 0.0F, 4, 1);
                        b0.h_2 verticalAlignment = b0.c_2.n;
                        z.M_2 rowPolicy = z.L_2.a(z.j.a, verticalAlignment, composer3, 48);
                        int rowHash = composer3.P_3;
                        P.k0_2 rowLocals = composer3.n();
                        b0.q_2 rowMaterialized = b0.a_2.c(composer3, rowModifier);
                        y0.x_2 rowFactory = y0.i_2.b;
                        composer3.a0();
                        if (composer3.O) {
                            composer3.m(rowFactory);
                        } else {
                            composer3.k0();
                        }
                        P.b_2.u(y0.i_2.e, composer3, rowPolicy);
                        P.b_2.u(y0.i_2.d, composer3, rowLocals);
                        y0.h_2 rowSetHash = y0.i_2.f;
                        if (composer3.O || !L3.l_2.a(composer3.M(), Integer.valueOf(rowHash))) {
                            l.F_2.k(rowHash, composer3, rowHash, rowSetHash);
                        }
                        P.b_2.u(y0.i_2.c, composer3, rowMaterialized);
                        // Selection is an identity test against the enum value in the state.
                        // Exactly one row is selected when the state holds one of the four
                        // reasons, and none when it holds null.
                        boolean selected = (ReportReason) selectedReason.getValue() == reportReason;
                        composer3.X(-1633490746);
                        boolean reasonChanged2 = composer3.f(reportReason.ordinal());
                        Object objM3 = composer3.M();
                        if (reasonChanged2 || objM3 == empty) {
                            objM3 = new ValueSetter(reportReason, selectedReason, 1);
                            composer3.h0(objM3);
                        }
                        K3.a_2 onSelect = (K3.a_2) objM3;
                        composer3.q(false);
                        // M.C0_2.a gets the selected flag and onSelect. The label text is resolved
                        // through z4.t_2.E from the resource id paired with this reason.
                        M.C0_2.a(selected, onSelect, null, false, null, composer3, 0);
                        M.B1_2.b(z4.t_2.E(iIntValue, composer3), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                null, composer3, 0, 0, 131070);
                        composer3.q(true);
                    }
                    composer3.q(false);
                    // The details field shows the String held in the state and is wired to
                    // ValueUpdater variant 3, which is rebuilt only when the state check reports a
                    // change. The field also receives the fixed ReportFormContents.detailsLabel
                    // and the value 3.
                    P.Y_2 mutableState2 = (P.Y_2) this.state;
                    String str2 = (String) mutableState2.getValue();
                    b0.q_2 fieldModifier = androidx.compose.foundation.layout.c_2.d(emptyModifier, 1.0F);
                    composer3.X(5004770);
                    boolean detailsChanged = composer3.h(mutableState2);
                    Object objM4 = composer3.M();
                    if (detailsChanged || objM4 == empty) {
                        objM4 = new ValueUpdater(mutableState2, 3);
                        composer3.h0(objM4);
                    }
                    K3.c_2 oneArgFunction = (K3.c_2) objM4;
                    composer3.q(false);
                    M.r0_2.a(str2, oneArgFunction, fieldModifier, false, null, null, ReportFormContents.detailsLabel, null, null, null, null, false, 3, 0, null,
                            null, composer3, 12583296, 100663296, 8126328);
                    composer3.X(38516696);
                    // The listener state must hold a non-null Boolean, because this test unboxes
                    // it and a null would throw NullPointerException. When it is true, resource
                    // 2131755608 is drawn in the l style with the w color from the M.T_2 local.
                    if ((Boolean) ((P.Y_2) this.listener).getValue()) {
                        String str3 = z4.t_2.E(2131755608, composer3);
                        J0.M_2 errorStyle = ((M.G1_2) composer3.l(M.H1_2.a)).l;
                        M.B1_2.b(str3, null, ((M.Q_2) composer3.l(M.T_2.a)).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                errorStyle, composer3, 0, 0, 65530);
                    }
                    composer3.q(false);
                    composer3.q(true);
                } else {
                    composer3.S();
                }
                return w3.r_2.a;
            }
            // Kind 3 passes a FlagSetter variant 0 action to M.E0_2.e, along with a modifier from
            // G0.k_2.a that carries a MultiLambda variant 9, and SettingsContent variant 14 as
            // content. The same state is shared by all three.
            case 3: {
                P.o_2 composer4 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.C()) {
                    composer4.S();
                } else {
                    composer4.X(5004770);
                    P.Y_2 mutableState3 = (P.Y_2) this.state;
                    boolean stateChanged = composer4.h(mutableState3);
                    Object objM5 = composer4.M();
                    P.T_2 empty = P.k_2.a;
                    if (stateChanged || objM5 == empty) {
                        objM5 = new FlagSetter(mutableState3, 0);
                        composer4.h0(objM5);
                    }
                    K3.a_2 noArgFunction = (K3.a_2) objM5;
                    composer4.q(false);
                    b0.n_2 emptyModifier = b0.n_2.a;
                    composer4.X(-1746271574);
                    boolean stateChanged2 = composer4.h(mutableState3);
                    String firstText = (String) this.videoState;
                    // The MultiLambda cache is keyed on the state and both Strings, combined with
                    // the non-short-circuit |, so a change to either text rebuilds it.
                    boolean firstTextChanged = stateChanged2 | composer4.h(firstText);
                    String secondText = (String) this.listener;
                    boolean secondTextChanged = firstTextChanged | composer4.h(secondText);
                    Object objM6 = composer4.M();
                    if (secondTextChanged || objM6 == empty) {
                        objM6 = new MultiLambda(firstText, secondText, mutableState3, 9);
                        composer4.h0(objM6);
                    }
                    K3.c_2 oneArgFunction2 = (K3.c_2) objM6;
                    composer4.q(false);
                    M.E0_2.e(noArgFunction, G0.k_2.a(emptyModifier, false, oneArgFunction2), false, null,
                            X.k_2.d(-1370672021, new SettingsContent(mutableState3, 14), composer4), composer4, 196608, 28);
                }
                return w3.r_2.a;
            }
            // Any kind value above 3 lands here. A non-empty list wraps the callback, the list and
            // the context in ChatActionRunnable variant 13 and shows filledContent. An empty list
            // passes the callback itself with emptyContent.
            default: {
                P.o_2 composer5 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer5.C()) {
                    composer5.S();
                } else {
                    List list2 = (List) this.state;
                    if (!list2.isEmpty()) {
                        composer5.X(-1013907335);
                        composer5.X(-1746271574);
                        boolean listChanged = composer5.j(list2);
                        Context context = (Context) this.videoState;
                        boolean contextChanged = listChanged | composer5.j(context);
                        K3.a_2 noArgFunction2 = (K3.a_2) this.listener;
                        boolean callbackChanged = contextChanged | composer5.h(noArgFunction2);
                        Object objM7 = composer5.M();
                        if (callbackChanged || objM7 == P.k_2.a) {
                            // The wrapped action is rebuilt when the list, context or callback
                            // check reports a change, or when nothing is stored yet.
                            objM7 = new ChatActionRunnable(list2, noArgFunction2, context, 13);
                            composer5.h0(objM7);
                        }
                        K3.a_2 action = (K3.a_2) objM7;
                        composer5.q(false);
                        M.E0_2.b(action, null, false, null, null, null, null, null, ComposableSingletons.filledContent, composer5, 805306368, 510);
                        composer5.q(false);
                    } else {
                        // In the empty-list branch nothing is cached, since the stored callback is
                        // used as the action directly.
                        composer5.X(-1013366943);
                        X.d_2 emptyContent = ComposableSingletons.emptyContent;
                        M.E0_2.b((K3.a_2) this.listener, null, false, null, null, null, null, null, emptyContent, composer5, 805306368, 510);
                        composer5.q(false);
                    }
                }
                return w3.r_2.a;
            }
        }
    }
}
