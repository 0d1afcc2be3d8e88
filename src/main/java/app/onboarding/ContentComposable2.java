/*
 * Holds two composable lambdas selected by kind. Kind 0 renders one button whose click handler is
 * remembered and rebuilt only when the verify callback or the enabled flag changes. Kind 1 lays
 * out a padded, full-size, centered column: a weighted spacer, body text from a string resource,
 * another weighted spacer, a primary button shown only when enabled, and an outlined secondary
 * button with 40 of bottom padding. Both kinds skip all work when the composer reports unchanged
 * inputs.
 */
package app.onboarding;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;

import app.functions.NoArgFunction;
import app.functions.OneArgFunction;
import app.functions.TwoArgFunction;
import checks.NullChecks;
import helpers.HashUtils;
import lang.AnyFunction;
import lang.UnitValue;
import layout.Arrangements;
import layout.ColumnLayouts;
import layout.ColumnPolicy;
import layout.Spacers;
import app.animation.AppTypography;
import app.animation.ButtonComponent;
import app.animation.LocalAppTheme;
import app.animation.TextComponent;
import node.KeyHashSetter;
import node.NodeFactory;
import node.NodeSetters;
import preconditions.Preconditions;
import resources.StringResources;
import runtime.ComposeUpdater;
import runtime.ComposerEmpty;
import runtime.LocalValueMap;
import runtime.StateValue;
import runtime.UiComposer;
import ui.Alignments;
import ui.AxisAlignment;
import ui.EmptyModifier;
import ui.ModifierChain;
import ui.ModifierMaterializer;

public final class ContentComposable2 implements TwoArgFunction {
    public final int kind;
    public final AnyFunction action;
    public final boolean enabled;
    public final Object liveState;

    /**
     * Kind 0 stores the verify callback, the enabled flag and a mutable state that is handed to
     * the click handler.
     */
    public ContentComposable2(OneArgFunction onVerify, boolean flag, StateValue mutablestate) {
        this.kind = 0;
        this.action = onVerify;
        this.enabled = flag;
        this.liveState = mutablestate;
    }

    /**
     * Kind 1 reuses the same fields: action is the primary click, liveState holds the secondary
     * click, and enabled decides whether the primary button appears.
     */
    public ContentComposable2(NoArgFunction checker, NoArgFunction checker_2, boolean flag) {
        kind = 1;
        enabled = flag;
        action = checker;
        liveState = checker_2;
    }
    @Override public final Object invoke(Object composer, Object flags) {
        switch (kind) {
        case 0: {
            UiComposer composer_2 = (UiComposer) composer;
            int changedFlags = ((Number) flags).intValue();
            // When the low two bits equal 2 the parameters are unchanged, and if the composer is
            // also skipping, the whole group is skipped.
            if ((changedFlags & 3) == 2 && composer_2.getSkipping()) {
                composer_2.skipToGroupEnd();
            } else {
                composer_2.startReplaceGroup(-1746271574);
                OneArgFunction payload = (OneArgFunction) this.action;
                boolean callback = composer_2.changed(payload);
                boolean targetCallback = this.enabled;
                boolean enabledChanged = composer_2.changed(targetCallback);
                // A non-short-circuit or is used so that both changed() calls run; each records a
                // slot in the composer, and skipping one would misalign the slots read on later
                // compositions.
                boolean predicate = callback | enabledChanged;
                Object remembered = composer_2.rememberedValue();
                // The handler is rebuilt when an input changed or nothing is remembered yet, so
                // recompositions with the same inputs keep the same instance.
                if (predicate || remembered == ComposerEmpty.EMPTY) {
                    remembered = new VerifyActionCallback(payload, targetCallback, (StateValue) this.liveState);
                    composer_2.updateRememberedValue(remembered);
                }
                NoArgFunction onClick = (NoArgFunction) remembered;
                // This closes the replace group opened above, so that later groups stay aligned.
                composer_2.end(false);
                ButtonComponent.button(onClick, null, false, null, null, null, null, null, ComposableSingletons4.buttonLabel, composer_2, 805306368, 510);
            }
            return UnitValue.INSTANCE;
        }
        default: {
            UiComposer composer_2 = (UiComposer) composer;
            int changedFlags = ((Number) flags).intValue();
            if ((changedFlags & 3) == 2 && composer_2.getSkipping()) {
                composer_2.skipToGroupEnd();
            } else {
                EmptyModifier root = EmptyModifier.INSTANCE;
                ModifierChain padded = PaddingKt.padding(SizeKt.FillWholeMaxSize, 16);
                AxisAlignment alignment = Alignments.center;
                // The column measure policy uses top arrangement and centered horizontal
                // alignment.
                ColumnPolicy policy = ColumnLayouts.measurePolicy(Arrangements.top, alignment, composer_2, 48);
                int keyHash = composer_2.compoundKeyHash;
                LocalValueMap localMap = composer_2.currentLocalMap();
                ModifierChain materialized = ModifierMaterializer.materialize(composer_2, padded);
                NodeFactory factory = NodeSetters.constructor;
                // The layout node is created on first composition and reused on later ones.
                composer_2.startReusableNode();
                if (composer_2.inserting) {
                    composer_2.createNode(factory);
                } else {
                    composer_2.useNode();
                }
                ComposeUpdater.set(NodeSetters.setMeasurePolicy, composer_2, policy);
                ComposeUpdater.set(NodeSetters.setLocalMap, composer_2, localMap);
                KeyHashSetter setKeyHash = NodeSetters.setCompositeKeyHash;
                boolean flag = composer_2.inserting;
                // The key hash is written only when inserting or when it differs from the
                // remembered value.
                if (flag || !NullChecks.areEqual(composer_2.rememberedValue(), keyHash)) {
                    HashUtils.updateKeyHash(keyHash, composer_2, keyHash, setKeyHash);
                }
                ComposeUpdater.set(NodeSetters.setModifier, composer_2, materialized);
                if (!(1.0f > 0.0)) {
                    Preconditions.throwIllegalArgument("invalid weight; must be greater than zero");
                }
                // The weight-1 spacers on either side of the text share the leftover height
                // equally, which centers the text vertically.
                Spacers.spacer(composer_2, new LayoutWeightElement(1.0f, true));
                TextComponent.text(StringResources.stringResource(2131755612, composer_2), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((AppTypography) composer_2.consume(LocalAppTheme.typography)).body, composer_2, 0, 0, 65534);
                if (!(1.0f > 0.0)) {
                    Preconditions.throwIllegalArgument("invalid weight; must be greater than zero");
                }
                Spacers.spacer(composer_2, new LayoutWeightElement(1.0f, true));
                // A replace group around the conditional button keeps slot positions stable
                // whether or not the button is emitted.
                composer_2.startReplaceGroup(-1205967545);
                if (this.enabled) {
                    NoArgFunction primary = (NoArgFunction) this.action;
                    ButtonComponent.button(primary, null, false, null, null, null, null, null, ScreenSingletons.primaryLabel, composer_2, 805306368, 510);
                }
                composer_2.end(false);
                ModifierChain bottomPadding = PaddingKt.padding$default(root, 0.0f, 0.0f, 0.0f, 40, 7);
                NoArgFunction secondary = (NoArgFunction) this.liveState;
                ButtonComponent.outlinedButton(secondary, bottomPadding, false, null, null, null, ScreenSingletons.secondaryLabel, composer_2, 805306416, 508);
                // end(true) closes the reusable node started above.
                composer_2.end(true);
            }
            return UnitValue.INSTANCE;
        }
        }
    }
}
