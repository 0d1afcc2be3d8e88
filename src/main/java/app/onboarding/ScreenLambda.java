/*
 * Renders one of nine small composable sections, chosen by the integer passed at construction: a
 * two-item dropdown menu, a card with a check row, a titled card, start and end time rows, a
 * recovery-code counter with a button, an enabled toggle row, two onboarding pages, and a schedule
 * editor card. A single ScreenLambda holds three untyped inputs and a selector, and invoke casts
 * those inputs to whatever types the selected branch needs. Every branch follows the same protocol
 * against the Composer: check the changed flags, then either skip to the group end or emit nodes.
 * Click and semantics callbacks are cached with rememberedValue/updateRememberedValue inside
 * replace groups, so they are rebuilt only when their inputs change.
 */
package app.onboarding;

import android.content.Context;

import java.util.List;
import java.util.Set;

import app.activity.Controller;
import app.base.Unit;
import app.chat.ConfigStore;
import app.composable.ComposableLambda;
import app.composable.ComposableLambdas;
import app.font.TextAlignOptions;
import app.functions.NoArgFunction;
import app.functions.OneArgFunction;
import app.functions.ThreeArgFunction;
import kotlin.jvm.internal.Intrinsics;
import app.layout.Arrangement;
import app.layout.BoxScope;
import app.layout.ColumnMeasurePolicies;
import app.layout.MeasurePolicy;
import app.layout.RowMeasurePolicies;
import app.layout.RowMeasurePolicy;
import app.layout.SpacedBy;
import app.layout.SpacerComponent;
import app.layout.Spacers;
import app.layout.VerticalArrangement;
import app.animation.AppColors;
import app.animation.AppDimensions;
import app.animation.AppTypography;
import app.animation.ButtonComponent;
import app.animation.LocalAppTheme;
import app.material.MenuComponent;
import app.animation.TextComponent;
import app.node.ComposeNodes;
import app.node.NodeFactory;
import app.node.NodeFunctions;
import app.node.NodeSetter;
import app.resources.StringResources;
import app.runtime.ComposeUpdater;
import app.runtime.Composer;
import app.runtime.ComposerEmpty;
import app.runtime.Composers;
import app.runtime.CompositionLocalKey;
import app.runtime.MutableState;
import app.runtime.PersistentCompositionLocalMap;
import app.runtime.State;
import app.semantics.ClickableModifiers;
import app.setup.SetupState;
import paragraphs.TextStyleHolder;
import app.textstyle.KeyboardOptions;
import app.ui.Alignments;
import app.ui.FillModifier;
import app.ui.ModifierChain;
import app.ui.ModifierLayout;
import app.ui.VerticalAlignment;
import app.units.DpValues;
import app.util.HashUtils;
import org.dalvenex.app.core.Schedule;

/**
 * A three-argument function used as composable content: invoke receives a scope, the Composer and
 * an integer of changed flags. The constructor-supplied values and the type selector are final, so
 * one instance always renders the same branch with the same inputs.
 */
public final class ScreenLambda implements ThreeArgFunction {

    /**
     * Picks the switch branch in invoke: 0 to 7 each have a case, and any other value, negatives
     * included, falls through to the schedule card in the default branch.
     */
    public final int type;
    /**
     * Second input. Its runtime type depends on type: a Controller (0), Context (1, 4, 5),
     * nullable String (2), OneArgFunction (3 and default), List (6) or NoArgFunction (7). A
     * mismatch surfaces only as a ClassCastException inside invoke.
     */
    public final Object after;
    /**
     * First input: a Controller (0, 1), ComposableLambda (2), SetupState (3, 5), ConfigStore (4),
     * Context (6), NoArgFunction (7) or Schedule (default).
     */
    public final Object before;
    /**
     * Third input: a MutableState (0, 1, 4), String (2), OneArgFunction (3) or NoArgFunction (5,
     * 6, 7 and default).
     */
    public final Object count;

    /**
     * Builds the check-row card (type 1). The context goes into after and the controller into
     * before, matching the casts in case 1.
     */
    public ScreenLambda(Context context, Controller controller, MutableState state) {
        type = 1;
        after = context;
        this.before = controller;
        this.count = state;
    }

    /**
     * General constructor. Note that after is the second parameter but the value the branches read
     * second from the fields, so callers must order arguments as (before, after, count) to match
     * the casts in the chosen case.
     */
    public ScreenLambda(Object before, Object after, Object count, int type) {
        this.type = type;
        this.before = before;
        this.after = after;
        this.count = count;
    }

    /**
     * Always returns Unit.INSTANCE. A null scope throws in checkNotNullParameter, and
     * changedObject must be a Number or the unboxing cast fails. The label in each null check
     * names the receiver the branch expects.
     */
    @Override
    public final Object invoke(Object scopeObject, Object composerObject, Object changedObject) {
        FillModifier fillModifier = FillModifier.INSTANCE;
        // Sentinel returned by rememberedValue when nothing has been stored in the current slot
        // yet. Each remember block compares against it by reference to decide whether to build its
        // callback for the first time.
        ComposerEmpty composerEmpty = Composers.empty;
        Unit unit = Unit.INSTANCE;
        // The fields are read into locals once so every branch can cast them to its own types
        // without touching this again.
        Object count = this.count;
        Object after = this.after;
        Object before = this.before;
        switch (type) {
            case 0:
                {
                    BoxScope scope = (BoxScope) scopeObject;
                    Composer composer = (Composer) composerObject;
                    int changedFlags = ((Number) changedObject).intValue();
                    Intrinsics.checkNotNullParameter(scope, "$this$DropdownMenu");
                    // Skip test used by most branches. 0x11 is 17, so flags of 16 give 16 & 17 =
                    // 16 and the branch skips if the composer also reports skipping, while flags
                    // of 17 give 17 and force a full recomposition.
                    if ((changedFlags & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        ComposableLambda firstIcon = MenuIcons.firstIcon;
                        // Remember pattern: inside a replace group, the cached action is reused
                        // unless composer.changed reports a different controller or the slot still
                        // holds the empty sentinel. The replacement is then stored with
                        // updateRememberedValue, and end(false) closes the group.
                        composer.startReplaceGroup(-1633490746);
                        Controller firstController = (Controller) before;
                        boolean firstChanged = composer.changed(firstController);
                        Object firstRemembered = composer.rememberedValue();
                        MutableState state = (MutableState) count;
                        if (firstChanged || firstRemembered == composerEmpty) {
                            // Both menu items share the same MutableState from count. They differ
                            // only in the controller and the final selector argument (1 here, 2
                            // below).
                            firstRemembered = new RequestPermissionsAction(firstController, state, 1);
                            composer.updateRememberedValue(firstRemembered);
                        }
                        NoArgFunction firstAction = (NoArgFunction) firstRemembered;
                        composer.end(false);
                        // The first item is emitted before the second group starts, so the items
                        // appear in this order in the menu.
                        MenuComponent.dropdownItem(firstIcon, firstAction, null, false, null, null, composer, 6);
                        ComposableLambda secondIcon = MenuIcons.secondIcon;
                        composer.startReplaceGroup(-1633490746);
                        // The second item's controller comes from after rather than before. Each
                        // item is therefore keyed on its own controller in its own remember group.
                        Controller secondController = (Controller) after;
                        boolean secondChanged = composer.changed(secondController);
                        Object secondRemembered = composer.rememberedValue();
                        if (secondChanged || secondRemembered == composerEmpty) {
                            secondRemembered = new RequestPermissionsAction(secondController, state, 2);
                            composer.updateRememberedValue(secondRemembered);
                        }
                        NoArgFunction secondAction = (NoArgFunction) secondRemembered;
                        composer.end(false);
                        MenuComponent.dropdownItem(secondIcon, secondAction, null, false, null, null, composer, 6);
                    }
                    return unit;
                }
            case 1:
                {
                    BoxScope scope = (BoxScope) scopeObject;
                    Composer composer = (Composer) composerObject;
                    int changedFlags = ((Number) changedObject).intValue();
                    Intrinsics.checkNotNullParameter(scope, "$this$ElevatedCard");
                    if ((changedFlags & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // The modifier for the column node is built from fillModifier with 1.0F
                        // and then 16. It is materialized against the composer before the node is
                        // created.
                        ModifierChain paddedModifier = androidx.compose.foundation.layout.b_2.f(
                                androidx.compose.foundation.layout.c_2.d(fillModifier, 1.0F), 16);
                        MeasurePolicy columnPolicy = ColumnMeasurePolicies.columnPolicy(Arrangement.top, Alignments.start,
                                composer, 0);
                        // The compound key hash and current local map are captured before
                        // startNode, so the new node receives the values from the enclosing
                        // position.
                        int keyHash = composer.compoundKeyHash;
                        PersistentCompositionLocalMap localMap = composer.currentLocalMap();
                        ModifierChain materialized = ModifierLayout.materialize(composer, paddedModifier);
                        ComposeNodes.companion.getClass();
                        NodeFactory factory = NodeFunctions.factory;
                        composer.startNode();
                        // While inserting, a fresh layout node is created from the factory.
                        // Otherwise the existing node at this slot is reused and only the updates
                        // below are applied.
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdater.update(NodeFunctions.setMeasurePolicy, composer, columnPolicy);
                        ComposeUpdater.update(NodeFunctions.setLocalMap, composer, localMap);
                        NodeSetter setCompositeKeyHash = NodeFunctions.setCompositeKeyHash;
                        // The key hash is written to the node when it is newly inserted, or when
                        // the remembered value differs from the current hash. Unchanged hashes
                        // cost no update.
                        if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                            HashUtils.applyCompositeKeyHash(keyHash, composer, keyHash, setCompositeKeyHash);
                        }
                        ComposeUpdater.update(NodeFunctions.setModifier, composer, materialized);
                        // The check state is read as a Boolean, so a MutableState holding null or
                        // a non-Boolean fails here with an unboxing or cast error.
                        State checkedState = (MutableState) count;
                        boolean checked = (Boolean) checkedState.getValue();
                        composer.startReplaceGroup(-1746271574);
                        Context context = (Context) after;
                        boolean contextChanged = composer.changed(context);
                        Controller controller = (Controller) before;
                        // The or-operator without short-circuit makes both changed calls run on
                        // every pass, which keeps the composer's slot reads in the same order each
                        // time.
                        boolean inputsChanged = contextChanged | composer.changed(controller);
                        Object remembered = composer.rememberedValue();
                        if (inputsChanged || remembered == composerEmpty) {
                            // The click action captures the context, controller and check state.
                            // It is rebuilt only when the context or controller changes, not when
                            // the checked value changes.
                            remembered = new ActionRunnable(context, controller, checkedState, 5);
                            composer.updateRememberedValue(remembered);
                        }
                        NoArgFunction onClick = (NoArgFunction) remembered;
                        composer.end(false);
                        SetupScreenKt.checkRow(checked, (kotlin.jvm.functions.Function0) onClick, composer, 0);
                        // end(true) pairs with the startNode above and closes the column node
                        // after the check row has been emitted inside it.
                        composer.end(true);
                    }
                    return unit;
                }
            case 2:
                {
                    BoxScope scope = (BoxScope) scopeObject;
                    Composer composer = (Composer) composerObject;
                    int changedFlags = ((Number) changedObject).intValue();
                    Intrinsics.checkNotNullParameter(scope, "$this$ElevatedCard");
                    if ((changedFlags & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        FillModifier rowModifier = FillModifier.INSTANCE;
                        ModifierChain paddedModifier = androidx.compose.foundation.layout.b_2.f(
                                androidx.compose.foundation.layout.c_2.d(rowModifier, 1.0F), 16);
                        VerticalArrangement startArrangement = Arrangement.start;
                        // Outer column with 12 spacing between children. It holds a row for the
                        // title line followed by the caller's content lambda.
                        MeasurePolicy columnPolicy = ColumnMeasurePolicies.columnPolicy(new SpacedBy(12), Alignments.start,
                                composer, 6);
                        int columnKeyHash = composer.compoundKeyHash;
                        PersistentCompositionLocalMap columnLocalMap = composer.currentLocalMap();
                        ModifierChain columnMaterialized = ModifierLayout.materialize(composer, paddedModifier);
                        ComposeNodes.companion.getClass();
                        NodeFactory factory = NodeFunctions.factory;
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        NodeSetter setMeasurePolicy = NodeFunctions.setMeasurePolicy;
                        ComposeUpdater.update(setMeasurePolicy, composer, columnPolicy);
                        NodeSetter setLocalMap = NodeFunctions.setLocalMap;
                        ComposeUpdater.update(setLocalMap, composer, columnLocalMap);
                        NodeSetter setCompositeKeyHash = NodeFunctions.setCompositeKeyHash;
                        if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), columnKeyHash)) {
                            HashUtils.applyCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash);
                        }
                        NodeSetter setModifier = NodeFunctions.setModifier;
                        ComposeUpdater.update(setModifier, composer, columnMaterialized);
                        // BoxScope.INSTANCE is passed later as the receiver of the caller-supplied
                        // content, not the scope this invoke received.
                        BoxScope columnScope = BoxScope.INSTANCE;
                        VerticalAlignment centerVertically = Alignments.centerVertically;
                        // The row is built the same way as the column: capture the hash and
                        // locals, start the node, then create or reuse it. The factory and setters
                        // fetched for the column are reused here.
                        RowMeasurePolicy rowPolicy = RowMeasurePolicies.rowPolicy(Arrangement.start, centerVertically,
                                composer, 48);
                        int rowKeyHash = composer.compoundKeyHash;
                        PersistentCompositionLocalMap rowLocalMap = composer.currentLocalMap();
                        ModifierChain rowMaterialized = ModifierLayout.materialize(composer, rowModifier);
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdater.update(setMeasurePolicy, composer, rowPolicy);
                        ComposeUpdater.update(setLocalMap, composer, rowLocalMap);
                        if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), rowKeyHash)) {
                            HashUtils.applyCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash);
                        }
                        ComposeUpdater.update(setModifier, composer, rowMaterialized);
                        // The prefix texts live in their own replace group, so the slots stay
                        // consistent whether the prefix is present or not.
                        composer.startReplaceGroup(1190607291);
                        String prefix = (String) after;
                        // A null prefix renders only the title; a non-null prefix adds the prefix
                        // text plus a single-space text before the title. Both use titleMedium.
                        if (prefix != null) {
                            CompositionLocalKey typographyKey = LocalAppTheme.current;
                            TextComponent.text(prefix, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    ((AppTypography) composer.consume(typographyKey)).titleMedium, composer, 0, 0, 65534);
                            TextStyleHolder prefixStyle = ((AppTypography) composer.consume(typographyKey)).titleMedium;
                            // The space text is given a modifier built from rowModifier with 4,
                            // keeping a gap between the prefix and the title.
                            TextComponent.text(" ", androidx.compose.foundation.layout.b_2.i(rowModifier, 4, 0.0F, 0.0F,
                                    0.0F, 14), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, prefixStyle, composer,
                                    54, 0, 65532);
                        }
                        composer.end(false);
                        TextStyleHolder titleStyle = ((AppTypography) composer.consume(LocalAppTheme.current)).titleMedium;
                        // count must be a String here. It is always rendered, with titleMedium
                        // from the current theme.
                        TextComponent.text((String) count, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                titleStyle, composer, 0, 0, 65534);
                        // Closes the row node, so the content lambda that follows is emitted below
                        // the title row, inside the column.
                        composer.end(true);
                        // The caller's content is invoked with changed flags of 6 and the
                        // composer, then the final end(true) closes the column.
                        Integer contentChanged = 6;
                        ((ComposableLambda) before).invoke(columnScope, composer, contentChanged);
                        composer.end(true);
                    }
                    return unit;
                }
            case 3:
                {
                    BoxScope scope = (BoxScope) scopeObject;
                    Composer composer = (Composer) composerObject;
                    int changedFlags = ((Number) changedObject).intValue();
                    Intrinsics.checkNotNullParameter(scope, "$this$DashboardSection");
                    if ((changedFlags & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Two labelled time rows read the start and end minutes of the config
                        // window from the SetupState in before. after receives changes for the
                        // start row and count receives changes for the end row.
                        String startLabel = StringResources.string(2131755386, composer);
                        SetupState setupState = (SetupState) before;
                        ScreensKt.showTimeRow(startLabel, setupState.config.getWindow().getStartMinutes(),
                                (OneArgFunction) after, composer, 0);
                        ScreensKt.showTimeRow(StringResources.string(2131755385, composer),
                                setupState.config.getWindow().getEndMinutes(), (OneArgFunction) count, composer, 0);
                    }
                    return unit;
                }
            case 4:
                {
                    BoxScope scope = (BoxScope) scopeObject;
                    Composer composer = (Composer) composerObject;
                    int changedFlags = ((Number) changedObject).intValue();
                    Intrinsics.checkNotNullParameter(scope, "$this$DashboardSection");
                    if ((changedFlags & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // The remaining-code count is read once and used both in the label text
                        // and for choosing the colour.
                        int recoveryCodesRemaining = ((ConfigStore) before).getRecoveryCodesRemaining();
                        // Label text is the resource string, a colon, the count, then " / 6". For
                        // example, 3 gives "…: 3 / 6".
                        String label = StringResources.string(2131755679, composer) + ": " + recoveryCodesRemaining
                                + " / 6";
                        TextStyleHolder labelStyle = ((AppTypography) composer.consume(LocalAppTheme.current)).bodyMedium;
                        long color;
                        // Counts of 2 or fewer, including zero and negatives, use the theme's
                        // error colour; 3 and above use onSurface. Each branch has its own replace
                        // group so the composer can tell them apart when the count crosses the
                        // threshold.
                        if (recoveryCodesRemaining <= 2) {
                            composer.startReplaceGroup(-1338276416);
                            color = ((AppDimensions) composer.consume(AppColors.current)).error;
                            composer.end(false);
                        } else {
                            composer.startReplaceGroup(-1338199908);
                            color = ((AppDimensions) composer.consume(AppColors.current)).onSurface;
                            composer.end(false);
                        }
                        TextComponent.text(label, null, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle,
                                composer, 0, 0, 65530);
                        composer.startReplaceGroup(5004770);
                        Object remembered = composer.rememberedValue();
                        // No inputs are checked here, so the StateSetter over count is created
                        // once for this slot and then reused. A different MutableState passed
                        // later would not replace it.
                        if (remembered == composerEmpty) {
                            remembered = new StateSetter((MutableState) count, 7);
                            composer.updateRememberedValue(remembered);
                        }
                        NoArgFunction onClick = (NoArgFunction) remembered;
                        composer.end(false);
                        composer.startReplaceGroup(5004770);
                        // The semantics block is keyed only on the context and rebuilt when
                        // composer.changed reports a different one.
                        Context context = (Context) after;
                        boolean contextChanged = composer.changed(context);
                        Object rememberedSemantics = composer.rememberedValue();
                        if (contextChanged || rememberedSemantics == composerEmpty) {
                            rememberedSemantics = new ContentDescriptionSetter(context, 3);
                            composer.updateRememberedValue(rememberedSemantics);
                        }
                        OneArgFunction semanticsBlock = (OneArgFunction) rememberedSemantics;
                        composer.end(false);
                        // The outlined button combines the remembered click action, a modifier
                        // with the remembered semantics applied, and a shared content lambda for
                        // its label.
                        ButtonComponent.outlinedButton(onClick, ClickableModifiers.semantics(fillModifier, false,
                                semanticsBlock), false, null, null, null, null,
                                DashboardComposables.recoveryButtonContent, composer, 805306374, 508);
                    }
                    return unit;
                }
            case 5:
                {
                    BoxScope scope = (BoxScope) scopeObject;
                    Composer composer = (Composer) composerObject;
                    int changedFlags = ((Number) changedObject).intValue();
                    Intrinsics.checkNotNullParameter(scope, "$this$DashboardSection");
                    if ((changedFlags & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Row built from fillModifier with 1.0F, with children vertically centred.
                        // Its label takes Spacers.weighted() so it fills the space left over after
                        // the control.
                        ModifierChain rowModifier = androidx.compose.foundation.layout.c_2.d(fillModifier, 1.0F);
                        VerticalAlignment centerVertically = Alignments.centerVertically;
                        RowMeasurePolicy rowPolicy = RowMeasurePolicies.rowPolicy(Arrangement.start, centerVertically,
                                composer, 48);
                        int keyHash = composer.compoundKeyHash;
                        PersistentCompositionLocalMap localMap = composer.currentLocalMap();
                        ModifierChain materialized = ModifierLayout.materialize(composer, rowModifier);
                        ComposeNodes.companion.getClass();
                        NodeFactory factory = NodeFunctions.factory;
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdater.update(NodeFunctions.setMeasurePolicy, composer, rowPolicy);
                        ComposeUpdater.update(NodeFunctions.setLocalMap, composer, localMap);
                        NodeSetter setCompositeKeyHash = NodeFunctions.setCompositeKeyHash;
                        if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                            HashUtils.applyCompositeKeyHash(keyHash, composer, keyHash, setCompositeKeyHash);
                        }
                        ComposeUpdater.update(NodeFunctions.setModifier, composer, materialized);
                        String label = StringResources.string(2131755811, composer);
                        ModifierChain labelModifier = Spacers.weighted();
                        CompositionLocalKey typographyKey = LocalAppTheme.current;
                        TextComponent.text(label, labelModifier, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                ((AppTypography) composer.consume(typographyKey)).bodyLarge, composer, 0, 0, 65532);
                        SetupState setupState = (SetupState) before;
                        // enabled is read from SetupState at this point; the status text below
                        // reads it again from the same object.
                        boolean enabled = setupState.enabled;
                        composer.startReplaceGroup(-1746271574);
                        Context context = (Context) after;
                        boolean contextChanged = composer.changed(context);
                        NoArgFunction callback = (NoArgFunction) count;
                        // changedInstance checks the callback by instance. The check-change
                        // handler is rebuilt whenever either the context or the callback object
                        // differs from the last pass.
                        boolean inputsChanged = contextChanged | composer.changedInstance(callback);
                        Object remembered = composer.rememberedValue();
                        if (inputsChanged || remembered == composerEmpty) {
                            remembered = new ActionRouter(5, callback, context);
                            composer.updateRememberedValue(remembered);
                        }
                        OneArgFunction onCheckedChange = (OneArgFunction) remembered;
                        composer.end(false);
                        composer.startReplaceGroup(-1633490746);
                        // The semantics block depends on both the context and the whole
                        // SetupState, so any new SetupState instance rebuilds it.
                        boolean semanticsInputsChanged = composer.changed(context) | composer.changed(setupState);
                        Object rememberedSemantics = composer.rememberedValue();
                        if (semanticsInputsChanged || rememberedSemantics == composerEmpty) {
                            rememberedSemantics = new SemanticsDescription(context, setupState, 1);
                            composer.updateRememberedValue(rememberedSemantics);
                        }
                        OneArgFunction semanticsBlock = (OneArgFunction) rememberedSemantics;
                        composer.end(false);
                        androidx.compose.material3.d_2.a(enabled, onCheckedChange, ClickableModifiers.semantics(
                                fillModifier, false, semanticsBlock), false, null, composer, 0, 120);
                        // Closes the row, so the status text after it sits below the row rather
                        // than inside it.
                        composer.end(true);
                        String status;
                        // The status string follows enabled, shown in bodySmall with the
                        // onSurfaceVariant colour. Each branch has its own replace group.
                        if (setupState.enabled) {
                            composer.startReplaceGroup(-1257385744);
                            status = StringResources.string(2131755813, composer);
                            composer.end(false);
                        } else {
                            composer.startReplaceGroup(-1257292465);
                            status = StringResources.string(2131755812, composer);
                            composer.end(false);
                        }
                        TextStyleHolder statusStyle = ((AppTypography) composer.consume(typographyKey)).bodySmall;
                        TextComponent.text(status, null, ((AppDimensions) composer.consume(AppColors.current)).onSurfaceVariant,
                                0L, null, null, 0L, null, 0L, 0, false, 0, 0, statusStyle, composer, 0, 0, 65530);
                    }
                    return unit;
                }
            case 6:
                {
                    BoxScope scope = (BoxScope) scopeObject;
                    Composer composer = (Composer) composerObject;
                    int changedFlags = ((Number) changedObject).intValue();
                    Intrinsics.checkNotNullParameter(scope, "$this$OnboardingPage");
                    // Stricter skip test that also checks the scope. If bits 2 and 4 (mask 6) are
                    // clear, 4 is added when the scope instance changed and 2 when it did not. The
                    // result masked with 0x13 (19) must equal 18. For example, flags 16 with an
                    // unchanged scope become 18 and may skip, while a changed scope gives 20 & 19
                    // = 16 and recomposes.
                    if ((((changedFlags & 6) == 0 ? changedFlags | (composer.changedInstance(scope) ? 4 : 2)
                            : changedFlags) & 0x13) == 18 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        FillModifier pageModifier = FillModifier.INSTANCE;
                        // A fixed spacer built from pageModifier with 24 sits above the title,
                        // which is emphasised with TextAlignOptions.emphasized and the flag value
                        // 196608 passed alongside it.
                        SpacerComponent.spacer(composer, androidx.compose.foundation.layout.c_2.f(pageModifier, 24));
                        String title = StringResources.string(2131755675, composer);
                        CompositionLocalKey typographyKey = LocalAppTheme.current;
                        TextStyleHolder titleStyle = ((AppTypography) composer.consume(typographyKey)).headlineMedium;
                        TextComponent.text(title, null, 0L, 0L, TextAlignOptions.emphasized, null, 0L, null, 0L, 0,
                                false, 0, 0, titleStyle, composer, 196608, 0, 65502);
                        String body = StringResources.string(2131755676, composer);
                        TextStyleHolder bodyStyle = ((AppTypography) composer.consume(typographyKey)).bodyLarge;
                        CompositionLocalKey colorsKey = AppColors.current;
                        TextComponent.text(body, null, ((AppDimensions) composer.consume(colorsKey)).onSurfaceVariant, 0L,
                                null, null, 0L, new KeyboardOptions(3), 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0,
                                65018);
                        List list = (List) after;
                        // The list from after is handed to a remembered composable lambda, which
                        // renders it inside a card.
                        ButtonComponent.card(null, null, null, null, ComposableLambdas.rememberLambda(-1880192353,
                                new ComposableSectionRenderer(6, list), composer), composer, 24576, 15);
                        String hint = StringResources.string(2131755734, composer);
                        TextStyleHolder hintStyle = ((AppTypography) composer.consume(typographyKey)).bodySmall;
                        // The hint is shown in the theme's error colour with bodySmall, after the
                        // card.
                        TextComponent.text(hint, null, ((AppDimensions) composer.consume(colorsKey)).error, 0L, null,
                                null, 0L, new KeyboardOptions(3), 0L, 0, false, 0, 0, hintStyle, composer, 0, 0, 65018);
                        composer.startReplaceGroup(-1633490746);
                        Context context = (Context) before;
                        // The secondary action captures the context and the list, and is rebuilt
                        // when either changes.
                        boolean inputsChanged = composer.changed(context) | composer.changed(list);
                        Object remembered = composer.rememberedValue();
                        if (inputsChanged || remembered == composerEmpty) {
                            remembered = new ActionCallback(3, context, list);
                            composer.updateRememberedValue(remembered);
                        }
                        NoArgFunction onClick = (NoArgFunction) remembered;
                        composer.end(false);
                        ButtonComponent.outlinedButton(onClick, null, false, null, null, null, null,
                                OnboardingComposables.introSecondaryButtonContent, composer, 805306368, 510);
                        // A weighted spacer in the page scope takes the remaining height, pushing
                        // the primary button to the bottom.
                        SpacerComponent.spacer(composer, BoxScope.weighted(scope));
                        ModifierChain bottomPadding = androidx.compose.foundation.layout.b_2.i(pageModifier, 0.0F, 0.0F,
                                0.0F, 40, 7);
                        ComposableLambda nextContent = OnboardingComposables.introNextButtonContent;
                        // The primary button runs the NoArgFunction in count, with a bottom-padded
                        // modifier built from pageModifier with 40.
                        ButtonComponent.button((NoArgFunction) count, bottomPadding, false, null, null, null, null, null,
                                nextContent, composer, 805306416, 508);
                    }
                    return unit;
                }
            case 7:
                {
                    BoxScope scope = (BoxScope) scopeObject;
                    Composer composer = (Composer) composerObject;
                    int changedFlags = ((Number) changedObject).intValue();
                    Intrinsics.checkNotNullParameter(scope, "$this$OnboardingPage");
                    if ((((changedFlags & 6) == 0 ? changedFlags | (composer.changedInstance(scope) ? 4 : 2)
                            : changedFlags) & 0x13) == 18 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Three weighted spacers, here, after the title and at the end, split the
                        // spare height of the page, keeping the icon and title apart from the
                        // button block.
                        SpacerComponent.spacer(composer, BoxScope.weighted(scope));
                        // The icon text gets its size from DpValues.textUnit(56) and no theme
                        // style, unlike the other texts.
                        TextComponent.text("\ud83d\udcf1", null, 0L, DpValues.textUnit(56), null, null, 0L, null, 0L, 0,
                                false, 0, 0, null, composer, 3078, 0, 131062);
                        String title = StringResources.string(2131755863, composer);
                        CompositionLocalKey typographyKey = LocalAppTheme.current;
                        TextStyleHolder titleStyle = ((AppTypography) composer.consume(typographyKey)).headlineSmall;
                        TextComponent.text(title, null, 0L, 0L, TextAlignOptions.emphasized, null, 0L, null, 0L, 0,
                                false, 0, 0, titleStyle, composer, 196608, 0, 65502);
                        SpacerComponent.spacer(composer, BoxScope.weighted(scope));
                        ComposableLambda pairContent = OnboardingComposables.pairButtonContent;
                        // The primary button runs before; the two outlined buttons below run after
                        // and count. Each button is followed by its own bodySmall caption.
                        ButtonComponent.button((NoArgFunction) before, null, false, null, null, null, null, null,
                                pairContent, composer, 805306368, 510);
                        TextComponent.text(StringResources.string(2131755082, composer), null, 0L, 0L, null, null, 0L,
                                null, 0L, 0, false, 0, 0, ((AppTypography) composer.consume(typographyKey)).bodySmall,
                                composer, 0, 0, 65534);
                        // One 16-unit gap value is shared by both fixed spacers between button
                        // groups.
                        float gap = 16;
                        SpacerComponent.spacer(composer, androidx.compose.foundation.layout.c_2.f(fillModifier, gap));
                        ComposableLambda firstAlternativeContent = OnboardingComposables.firstAlternativeButtonContent;
                        ButtonComponent.outlinedButton((NoArgFunction) after, null, false, null, null, null, null,
                                firstAlternativeContent, composer, 805306368, 510);
                        TextComponent.text(StringResources.string(2131755760, composer), null, 0L, 0L, null, null, 0L,
                                null, 0L, 0, false, 0, 0, ((AppTypography) composer.consume(typographyKey)).bodySmall,
                                composer, 0, 0, 65534);
                        SpacerComponent.spacer(composer, androidx.compose.foundation.layout.c_2.f(fillModifier, gap));
                        ComposableLambda secondAlternativeContent = OnboardingComposables.secondAlternativeButtonContent;
                        ButtonComponent.outlinedButton((NoArgFunction) count, null, false, null, null, null, null,
                                secondAlternativeContent, composer, 805306368, 510);
                        TextComponent.text(StringResources.string(2131755179, composer), null, 0L, 0L, null, null, 0L,
                                null, 0L, 0, false, 0, 0, ((AppTypography) composer.consume(typographyKey)).bodySmall,
                                composer, 0, 0, 65534);
                        SpacerComponent.spacer(composer, BoxScope.weighted(scope));
                    }
                    return unit;
                }
            default:
                {
                    BoxScope scope = (BoxScope) scopeObject;
                    Composer composer = (Composer) composerObject;
                    int changedFlags = ((Number) changedObject).intValue();
                    Intrinsics.checkNotNullParameter(scope, "$this$Card");
                    if ((changedFlags & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        ModifierChain cardModifier = androidx.compose.foundation.layout.b_2.f(
                                androidx.compose.foundation.layout.c_2.d(fillModifier, 1.0F), 12);
                        VerticalArrangement startArrangement = Arrangement.start;
                        float spacing = 8;
                        MeasurePolicy columnPolicy = ColumnMeasurePolicies.columnPolicy(new SpacedBy(spacing),
                                Alignments.start, composer, 6);
                        int columnKeyHash = composer.compoundKeyHash;
                        PersistentCompositionLocalMap columnLocalMap = composer.currentLocalMap();
                        ModifierChain columnMaterialized = ModifierLayout.materialize(composer, cardModifier);
                        ComposeNodes.companion.getClass();
                        NodeFactory factory = NodeFunctions.factory;
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        NodeSetter setMeasurePolicy = NodeFunctions.setMeasurePolicy;
                        ComposeUpdater.update(setMeasurePolicy, composer, columnPolicy);
                        NodeSetter setLocalMap = NodeFunctions.setLocalMap;
                        ComposeUpdater.update(setLocalMap, composer, columnLocalMap);
                        NodeSetter setCompositeKeyHash = NodeFunctions.setCompositeKeyHash;
                        if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), columnKeyHash)) {
                            HashUtils.applyCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash);
                        }
                        NodeSetter setModifier = NodeFunctions.setModifier;
                        ComposeUpdater.update(setModifier, composer, columnMaterialized);
                        ModifierChain rowModifier = androidx.compose.foundation.layout.c_2.d(fillModifier, 1.0F);
                        RowMeasurePolicy rowPolicy = RowMeasurePolicies.rowPolicy(new SpacedBy(spacing),
                                Alignments.centerVertically, composer, 54);
                        int rowKeyHash = composer.compoundKeyHash;
                        PersistentCompositionLocalMap rowLocalMap = composer.currentLocalMap();
                        ModifierChain rowMaterialized = ModifierLayout.materialize(composer, rowModifier);
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdater.update(setMeasurePolicy, composer, rowPolicy);
                        ComposeUpdater.update(setLocalMap, composer, rowLocalMap);
                        if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), rowKeyHash)) {
                            HashUtils.applyCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash);
                        }
                        ComposeUpdater.update(setModifier, composer, rowMaterialized);
                        // Each picker reads its minutes from the Schedule in before. Changes go
                        // through ScheduleUpdater objects that combine the callback in after with
                        // that Schedule.
                        Schedule schedule = (Schedule) before;
                        int startMinutes = schedule.getStartMinutes();
                        composer.startReplaceGroup(-1633490746);
                        OneArgFunction onScheduleChange = (OneArgFunction) after;
                        // Start, end and day updaters are each keyed on both the callback instance
                        // and the schedule, so a new Schedule value rebuilds all three on the next
                        // pass.
                        boolean startInputsChanged = composer.changedInstance(onScheduleChange)
                                | composer.changed(schedule);
                        Object rememberedStart = composer.rememberedValue();
                        if (startInputsChanged || rememberedStart == composerEmpty) {
                            // The final argument 0 distinguishes the start-time updater from the
                            // end-time one (1). The days updater uses the two-argument constructor
                            // instead.
                            rememberedStart = new ScheduleUpdater((kotlin.jvm.functions.Function1) onScheduleChange, schedule, 0);
                            composer.updateRememberedValue(rememberedStart);
                        }
                        OneArgFunction onStartChange = (OneArgFunction) rememberedStart;
                        composer.end(false);
                        ScheduleScreensKt.showTimePicker(startMinutes, (kotlin.jvm.functions.Function1) onStartChange, composer, 0);
                        // A separator text between the two time pickers, with bodyLarge.
                        TextComponent.text("\u2013", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                ((AppTypography) composer.consume(LocalAppTheme.current)).bodyLarge, composer, 6, 0,
                                65534);
                        int endMinutes = schedule.getEndMinutes();
                        composer.startReplaceGroup(-1633490746);
                        boolean endInputsChanged = composer.changedInstance(onScheduleChange) | composer.changed(schedule);
                        Object rememberedEnd = composer.rememberedValue();
                        if (endInputsChanged || rememberedEnd == composerEmpty) {
                            rememberedEnd = new ScheduleUpdater((kotlin.jvm.functions.Function1) onScheduleChange, schedule, 1);
                            composer.updateRememberedValue(rememberedEnd);
                        }
                        OneArgFunction onEndChange = (OneArgFunction) rememberedEnd;
                        composer.end(false);
                        ScheduleScreensKt.showTimePicker(endMinutes, (kotlin.jvm.functions.Function1) onEndChange, composer, 0);
                        ComposableLambda actionContent = ScheduleComposables.scheduleActionContent;
                        // A text button in the same row runs the NoArgFunction from count.
                        ButtonComponent.textButton((NoArgFunction) count, null, false, null, null, null, actionContent,
                                composer, 805306368, 510);
                        // Closes the row holding both pickers and the button, so the day picker
                        // below takes its own line in the column.
                        composer.end(true);
                        Set<Integer> days = schedule.getDays();
                        composer.startReplaceGroup(-1633490746);
                        boolean daysInputsChanged = composer.changed(schedule) | composer.changedInstance(onScheduleChange);
                        Object rememberedDays = composer.rememberedValue();
                        if (daysInputsChanged || rememberedDays == composerEmpty) {
                            rememberedDays = new ScheduleUpdater(schedule, (kotlin.jvm.functions.Function1) onScheduleChange);
                            composer.updateRememberedValue(rememberedDays);
                        }
                        OneArgFunction onDaysChange = (OneArgFunction) rememberedDays;
                        composer.end(false);
                        ScheduleScreensKt.showDayPicker(days, (kotlin.jvm.functions.Function1) onDaysChange, composer, 0);
                        // Closes the outer column opened with 12-unit padding and 8-unit spacing,
                        // matching its startNode.
                        composer.end(true);
                    }
                    return unit;
                }
        }
    }
}
