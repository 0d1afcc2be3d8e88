/*
 * Draws an authentication screen that moves between account creation, sign-in, code verification,
 * password reset and a device-choice step, and holds the static helpers that advance or clear the
 * state those steps share. OtpAuthContent remembers two stores, a coroutine scope and a set of
 * mutable states on its first pass. On every pass it derives one AuthStep from those states and
 * draws that step inside a single column. Each button gets a remembered action object that
 * captures the same states, so a click changes state and the next pass draws the matching step.
 * runRequest, completeSignIn, clearFlowState and finishPendingAuthentication set the busy, flag
 * and token states, and some of them store a token and call onAuthenticated. describeRequestState
 * and describeAuthResult turn result objects into display text.
 */
package app.onboarding;

import android.content.Context;
import android.os.Build;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.Iterator;

import app.animation.AppColors;
import app.animation.AppDimensions;
import app.animation.AppTypography;
import app.animation.ButtonComponent;
import app.animation.LoadingSpinner;
import app.animation.LocalAppTheme;
import app.animation.OutlinedField;
import app.animation.TextComponent;
import app.api.AuthResult;
import app.api.AuthResultApiError;
import app.api.AuthResultFailureWithDetails;
import app.api.AuthResultFailureWithMessage;
import app.api.AuthResultMessage;
import app.api.AuthResultOk;
import app.api.AuthResultRejected;
import app.api.AuthResultUnavailable;
import app.api.RequestApiError;
import app.api.RequestFailed;
import app.api.RequestFailureWithDetails;
import app.api.RequestFailureWithMessage;
import app.api.RequestIdle;
import app.api.RequestLimited;
import app.api.RequestState;
import app.chat.ConfigStore;
import app.chat.FamilyStore;
import app.collections.Lists;
import app.coroutines.Builders;
import app.coroutines.CoroutineScope;
import app.focus.StateHolder;
import app.functions.NoArgFunction;
import app.functions.OneArgFunction;
import app.functions.TwoArgFunction;
import app.helpers.ComposableFactory;
import app.internal.Preconditions;
import kotlin.jvm.internal.Intrinsics;
import app.kotlin.NoWhenBranchMatchedException;
import app.lambda.ComposableLambdas;
import app.layout.Arrangements;
import app.layout.ColumnPolicies;
import app.layout.ColumnPolicy;
import app.layout.RowPolicies;
import app.layout.RowPolicy;
import app.layout.SpacedArrangement;
import app.layout.VerticalArrangement;
import app.node.KeyHashSetter;
import app.node.NodeFactory;
import app.node.UiNode;
import app.node.UiNodeProperties;
import app.resources.ComposableFactoryText;
import app.restart.IntRestartLambda;
import app.runtime.ComposeUpdater;
import app.runtime.Composer;
import app.runtime.CompositionLocal;
import app.runtime.CompositionLocalMap;
import app.runtime.EmptyMarker;
import app.runtime.MutableState;
import app.runtime.RecomposeScope;
import app.runtime.RememberMarkers;
import app.saveable.Saveables;
import app.sentinel.KeyboardConfig;
import app.session.PendingLinkStore;
import app.session.ToggleStateAction;
import app.strings.StringChecks;
import app.strings.StringMatching;
import app.ui.Alignments;
import app.ui.Modifier;
import app.ui.ModifierMaterializer;
import app.ui.ModifierRoot;
import app.ui.VerticalAlignment;
import app.util.HashUtils;
import paragraphs.TextStyleHolder;

import org.dalvenex.app.core.OtpCode;
import org.dalvenex.app.core.OtpLink;

/**
 * Holds only static members and no fields, so all state lives in the MutableState objects handed
 * between these functions.
 */
public abstract class OtpAuthScreen {
    /**
     * Draws either a 20-unit spinner or the text for messageResId, chosen by showProgress. The
     * resource id and the changed bits come first and showProgress comes last, so callers must not
     * swap the two int arguments.
     */
    public static final void showProgressOrMessage(int messageResId, int changed, Composer composer, boolean showProgress) {
        composer.startRestartGroup(1413788549);
        // Skips only when the composer allows it and the combined bits show both arguments
        // unchanged with the low bit of changed clear. Worked: an unchanged showProgress adds 2
        // and an unchanged messageResId adds 16, so (2|16) & 0x13 = 18 and the pass is skipped. A
        // changed showProgress adds 4 instead of 2, which the mask does not see, so the result is
        // 16 and the body runs.
        if ((((composer.changed(showProgress) ? 4 : 2) | changed | (composer.changed(messageResId) ? 32 : 16)) & 0x13) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else if (showProgress) {
            // The two branches open groups with different keys, so flipping showProgress replaces
            // the spinner with the text, or the text with the spinner, instead of reusing one for
            // the other.
            composer.startReplaceGroup(1725451871);
            LoadingSpinner.show(SizeKt.size(ModifierRoot.INSTANCE, 20), 0L, 2, 0L, 0, composer, 390, 26);
            composer.end(false);
        } else {
            composer.startReplaceGroup(1725549583);

            // The string is resolved through the composer each time the body runs, so a new
            // messageResId shows new text with no remembered copy to go stale.
            final String regResText = ComposableFactoryText.text(messageResId, composer);

            TextComponent.show(regResText,
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    composer,
                    0,
                    0,
                    131070);
            composer.end(false);
        }

        // When the composer returns a restart scope, its block is set to a ProgressOrMessageLambda
        // holding showProgress, messageResId and changed. The composer itself is not captured.
        RecomposeScope recomposeScope2 = composer.endRestartGroup();
        if (recomposeScope2 != null) {
            recomposeScope2.block = new ProgressOrMessageLambda(showProgress, messageResId, changed);
        }
    }

    /**
     * Draws up to three input fields and an optional mismatch line. The callers in this class pass
     * identifier, password and confirmation as inputValue, headerText and errorValue, with
     * headerResId labelling the second field. defaultMask bit 0x20 treats errorValue as absent and
     * bit 0x40 treats onErrorChange as absent; with either one absent, only the first two fields
     * are drawn.
     */
    public static final void showTextFieldWithError(String inputValue, OneArgFunction onValueChange, String headerText, OneArgFunction onHeaderChange, int headerResId, String errorValue, OneArgFunction onErrorChange, Composer composer, int changed, int defaultMask) {
        composer.startRestartGroup(-1709590288);
        // Each compared argument adds one of two bits: the higher when it changed and the lower
        // when not (inputValue 4/2, onValueChange 32/16, headerText 256/128, headerResId
        // 16384/8192). onHeaderChange adds nothing here, so its unchanged bit 1024 must come from
        // changed. Both callers pass values that include it: 3072 and 1575936.
        int flags = changed | (composer.changed(inputValue) ? 4 : 2) | (composer.changedInstance(onValueChange) ? 32 : 16) | (composer.changed(headerText) ? 256 : 128) | (composer.changed(headerResId) ? 16384 : 8192);

        int finalFlags;
        String finalError;
        // A defaulted errorValue is marked with 0x30000. That value includes the unchanged bit
        // 65536, so a defaulted errorValue never blocks skipping.
        if ((defaultMask & 0x20) != 0) {
            finalFlags = flags | 0x30000;
            finalError = errorValue;
        } else {
            finalError = errorValue;
            finalFlags = flags | (composer.changed(errorValue) ? 131072 : 65536);
        }

        OneArgFunction finalOnErrorChange;
        // A defaulted onErrorChange gets 0x180000, which is 524288 plus 1048576. This again covers
        // the unchanged bit 524288 that the skip test needs.
        if ((defaultMask & 0x40) != 0) {
            finalFlags |= 0x180000;
            finalOnErrorChange = onErrorChange;
        } else if ((changed & 0x180000) == 0) {
            finalOnErrorChange = onErrorChange;
            finalFlags |= composer.changedInstance(onErrorChange) ? 1048576 : 524288;
        } else {
            finalOnErrorChange = onErrorChange;
        }

        // 0x92493 checks the low bit of changed plus the unchanged bit of each of the seven
        // parameters. 599186 is 2+16+128+1024+8192+65536+524288, every unchanged bit with the low
        // bit clear, so any single changed argument forces the body to run.
        if ((finalFlags & 0x92493) == 599186 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Defaulted arguments become null only here, after the skip test. Whatever the caller
            // passed in those slots is ignored when the matching defaultMask bit is set.
            if ((defaultMask & 0x20) != 0) {
                finalError = null;
            }
            if ((defaultMask & 0x40) != 0) {
                finalOnErrorChange = null;
            }

            // A fresh KeyboardConfig is built each time the body runs and is given only to the
            // first field.
            final KeyboardConfig keyboardConfig = new KeyboardConfig(6, 123);
            // The first field fills the width and is labelled with AuthScreenContent.fieldLabel.
            // Its flags keep only the bits of inputValue and onValueChange (finalFlags & 0xe and &
            // 0x70) and add fixed bits for the constant arguments.
            OutlinedField.render(inputValue,
                    onValueChange,
                    SizeKt.fillMaxWidth(ModifierRoot.INSTANCE, 1.0F),
                    false,
                    null,
                    AuthScreenContent.fieldLabel,
                    null,
                    null,
                    null,
                    keyboardConfig,
                    null,
                    true,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    finalFlags & 0xe | 0x180180 | finalFlags & 0x70,
                    12779520,
                    8224696);

            // The second field gets headerText, onHeaderChange and headerResId. Shifting right by
            // 6 moves their bits into the first three slots the render call reads: for example,
            // headerText's changed bit 256 becomes 4 and headerResId's 16384 becomes 256.
            ActionRunnerAlt.render(headerText, onHeaderChange, headerResId, null, composer, finalFlags >> 6 & 0x3fe, 8);

            // The third field and the mismatch line need both errorValue and onErrorChange. With
            // either one null, as in the sign-in step, only two fields appear.
            if (finalError != null && finalOnErrorChange != null) {
                // Shifting by 15 maps errorValue's bits 65536/131072 to 2/4 and onErrorChange's
                // bits 524288/1048576 to 16/32, the slots of the first two render arguments. The
                // label resource is the same one the reset step uses for its confirmation field.
                ActionRunnerAlt.render(finalError, finalOnErrorChange, 2131755220, null, composer, finalFlags >> 15 & 0x7e, 8);

                // The mismatch line appears only for a non-empty third value that differs from
                // headerText. Worked, with headerText "abc12345": an empty value shows nothing,
                // "abc1234" shows the line, and "abc12345" hides it. The text resource is the same
                // one the reset step uses for its mismatch line.
                if (finalError.length() > 0 && !finalError.equals(headerText)) {
                    final String formatText = ComposableFactoryText.text(2131755615, composer);
                    // The style is the body style read from LocalAppTheme.CURRENT, and the colour
                    // is the accent read from AppColors.CURRENT. Both are read on each pass that
                    // reaches this line.
                    final TextStyleHolder bodyStyle = ((AppTypography) composer.consume(LocalAppTheme.CURRENT)).bodyStyle;

                    TextComponent.show(formatText,
                            null,
                            ((AppDimensions) composer.consume(AppColors.CURRENT)).accent,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            bodyStyle,
                            composer,
                            0,
                            0,
                            65530);
                }
            }
        }

        // The restart block carries the resolved finalError and finalOnErrorChange together with
        // the original defaultMask. A replay with defaults set therefore nulls them again, exactly
        // as this pass did.
        RecomposeScope recomposeScope3 = composer.endRestartGroup();
        if (recomposeScope3 != null) {
            recomposeScope3.block = new TextFieldLambda(inputValue, onValueChange, headerText, onHeaderChange, headerResId, finalError, finalOnErrorChange, changed, defaultMask);
        }
    }

    /**
     * Entry point of the screen. onAuthenticated must be non-null. This function never invokes it;
     * it is only handed to the sign-in, code-submit, device-choice and cancel actions and to the
     * restart block. Every remembered value is read in a fixed sequence on each pass, so the
     * remember steps must not be reordered or put inside conditions.
     */
    public static final void OtpAuthContent(NoArgFunction onAuthenticated, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(onAuthenticated, "onAuthenticated");
        composer.startRestartGroup(1852836931);
        // Only onAuthenticated is compared: it adds 4 if its instance changed and 2 if not. With
        // an unchanged callback and the low bit of changed clear, dirty & 3 equals 2 and the whole
        // body is skipped. Further down, (dirty & 0xe) == 4 serves as the "callback changed" test
        // when deciding whether to rebuild actions that capture it.
        int dirty = changed | (composer.changedInstance(onAuthenticated) ? 4 : 2);
        if ((dirty & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The Android context is read on each pass. It builds the stores and is captured by
            // most of the action objects.
            final Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.LocalContext);

            // The FamilyStore is built from the first pass's context only. This slot has no key,
            // so a later context does not replace it.
            composer.startReplaceGroup(1849434622);
            Object memoStore = composer.rememberedValue();
            EmptyMarker empty = RememberMarkers.EMPTY;
            if (memoStore == empty) {
                memoStore = new FamilyStore(context);
                composer.updateRememberedValue(memoStore);
            }
            final FamilyStore familyStore = (FamilyStore) memoStore;
            // The next slot in the same group holds the ConfigStore. While that slot is still
            // empty, the store comes from ComposableFactory.rememberConfigStore with the current
            // context.
            Object rememberFlagValue = ComposableFactory.switchGroupRememberedValue(1849434622, composer, false);
            ConfigStore configStore = (ConfigStore) (rememberFlagValue == empty ? ComposableFactory.rememberConfigStore(context, composer) : rememberFlagValue);
            composer.end(false);

            // The coroutine scope is remembered once, outside any replace group. It is captured by
            // each action here that takes a coroutineScope argument.
            Object memoScope = composer.rememberedValue();
            if (memoScope == empty) {
                memoScope = ComposeUpdater.createCoroutineScope(composer);
                composer.updateRememberedValue(memoScope);
            }
            final CoroutineScope coroutineScope = (CoroutineScope) memoScope;

            // Reader and writer lambdas are built in matching pairs with the same number (5 here,
            // then 6, 7 and 8), and each pair feeds one ActionRunner.rememberState call. Both
            // halves of a pair are rebuilt only when the configStore instance changes.
            composer.startReplaceGroup(5004770);
            boolean keyChanged5 = composer.changedInstance(configStore);
            Object memoFlag5 = composer.rememberedValue();
            if (keyChanged5 || memoFlag5 == empty) {
                memoFlag5 = new ConfigLambda(configStore, 5);
                composer.updateRememberedValue(memoFlag5);
            }
            final NoArgFunction readIdentifier = (NoArgFunction) memoFlag5;
            composer.end(false);

            composer.startReplaceGroup(5004770);
            boolean keyChanged6 = composer.changedInstance(configStore);
            Object memoFlag6 = composer.rememberedValue();
            if (keyChanged6 || memoFlag6 == empty) {
                memoFlag6 = new ConfigChangeLambda(configStore, 5);
                composer.updateRememberedValue(memoFlag6);
            }
            final OneArgFunction writeIdentifier = (OneArgFunction) memoFlag6;
            composer.end(false);

            // identifierState is backed by the pair built with 5. Its value is read as a String by
            // getIdentifier wherever the identifier is shown, formatted or checked for blankness.
            MutableState identifierState = ActionRunner.rememberState(readIdentifier, writeIdentifier, composer);

            // Password and confirmation are plain states that start as the empty string. Unlike
            // codeState and errorState, they are not passed through Saveables.rememberSaveable,
            // and unlike the flags they are not tied to the ConfigStore.
            composer.startReplaceGroup(1849434622);
            Object memoStatePassword = composer.rememberedValue();
            if (memoStatePassword == empty) {
                memoStatePassword = ComposeUpdater.mutableStateOf("");
                composer.updateRememberedValue(memoStatePassword);
            }
            MutableState passwordState = (MutableState) memoStatePassword;
            Object rememberFlagValueConfirmation = ComposableFactory.switchGroupRememberedValue(1849434622, composer, false);
            if (rememberFlagValueConfirmation == empty) {
                rememberFlagValueConfirmation = ComposeUpdater.mutableStateOf("");
                composer.updateRememberedValue(rememberFlagValueConfirmation);
            }
            MutableState confirmationState = (MutableState) rememberFlagValueConfirmation;
            composer.end(false);

            // codeState goes through Saveables.rememberSaveable with an empty argument array and a
            // DefaultValueProvider(9) remembered once. The array holds nothing that could change
            // between passes.
            final Object[] args = new Object[0];
            composer.startReplaceGroup(1849434622);
            Object memoSaver = composer.rememberedValue();
            if (memoSaver == empty) {
                memoSaver = new DefaultValueProvider(9);
                composer.updateRememberedValue(memoSaver);
            }
            final NoArgFunction saverProvider = (NoArgFunction) memoSaver;
            composer.end(false);

            MutableState codeState = (MutableState) Saveables.rememberSaveable(args, null, saverProvider, composer, 3072, 6);

            // verifyState, signInState and resetState are built the same way as identifierState,
            // from the pairs numbered 6, 7 and 8. Each is unboxed as a Boolean when read, so their
            // stored values must never be null or of another type.
            composer.startReplaceGroup(5004770);
            boolean keyChanged2 = composer.changedInstance(configStore);
            Object memoFlag2 = composer.rememberedValue();
            if (keyChanged2 || memoFlag2 == empty) {
                memoFlag2 = new ConfigLambda(configStore, 6);
                composer.updateRememberedValue(memoFlag2);
            }
            final NoArgFunction readVerifyFlag = (NoArgFunction) memoFlag2;
            composer.endReplaceGroup();

            composer.startReplaceGroup(5004770);
            boolean keyChanged3 = composer.changedInstance(configStore);
            Object memoFlag3 = composer.rememberedValue();
            if (keyChanged3 || memoFlag3 == empty) {
                memoFlag3 = new ConfigChangeLambda(configStore, 6);
                composer.updateRememberedValue(memoFlag3);
            }
            final OneArgFunction writeVerifyFlag = (OneArgFunction) memoFlag3;
            composer.endReplaceGroup();

            MutableState verifyState = ActionRunner.rememberState(readVerifyFlag, writeVerifyFlag, composer);

            composer.startReplaceGroup(5004770);
            boolean keyChanged7 = composer.changedInstance(configStore);
            Object memoFlag7 = composer.rememberedValue();
            if (keyChanged7 || memoFlag7 == empty) {
                memoFlag7 = new ConfigLambda(configStore, 7);
                composer.updateRememberedValue(memoFlag7);
            }
            final NoArgFunction readSignInFlag = (NoArgFunction) memoFlag7;
            composer.endReplaceGroup();

            composer.startReplaceGroup(5004770);
            boolean keyChanged8 = composer.changedInstance(configStore);
            Object memoFlag8 = composer.rememberedValue();
            if (keyChanged8 || memoFlag8 == empty) {
                memoFlag8 = new ConfigChangeLambda(configStore, 7);
                composer.updateRememberedValue(memoFlag8);
            }
            final OneArgFunction writeSignInFlag = (OneArgFunction) memoFlag8;
            composer.endReplaceGroup();

            MutableState signInState = ActionRunner.rememberState(readSignInFlag, writeSignInFlag, composer);

            composer.startReplaceGroup(5004770);
            boolean keyChanged9 = composer.changedInstance(configStore);
            Object memoFlag9 = composer.rememberedValue();
            if (keyChanged9 || memoFlag9 == empty) {
                memoFlag9 = new ConfigLambda(configStore, 8);
                composer.updateRememberedValue(memoFlag9);
            }
            final NoArgFunction readResetFlag = (NoArgFunction) memoFlag9;
            composer.endReplaceGroup();

            composer.startReplaceGroup(5004770);
            boolean keyChanged10 = composer.changedInstance(configStore);
            Object memoFlag10 = composer.rememberedValue();
            if (keyChanged10 || memoFlag10 == empty) {
                memoFlag10 = new ConfigChangeLambda(configStore, 8);
                composer.updateRememberedValue(memoFlag10);
            }
            final OneArgFunction writeResetFlag = (OneArgFunction) memoFlag10;
            composer.endReplaceGroup();

            MutableState resetState = ActionRunner.rememberState(readResetFlag, writeResetFlag, composer);

            final Object[] args2 = new Object[0];
            composer.startReplaceGroup(1849434622);
            Object memoSaver2 = composer.rememberedValue();
            if (memoSaver2 == empty) {
                memoSaver2 = new DefaultValueProvider(10);
                composer.updateRememberedValue(memoSaver2);
            }
            final NoArgFunction saverProvider2 = (NoArgFunction) memoSaver2;
            composer.endReplaceGroup();

            // errorState uses the same saveable path with DefaultValueProvider(10). Its value is
            // read as a String, and a null value hides the error line at the bottom of the column.
            MutableState errorState = (MutableState) Saveables.rememberSaveable(args2, null, saverProvider2, composer, 3072, 6);

            // busyState starts false, pendingTokenState starts null, and codeFocus is a fresh
            // StateHolder. All three are remembered once with no key, so the same instances live
            // for the whole composition; this is why busyState and pendingTokenState never appear
            // in the change checks below.
            composer.startReplaceGroup(1849434622);
            Object memoBusyFlag = composer.rememberedValue();
            if (memoBusyFlag == empty) {
                memoBusyFlag = ComposeUpdater.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(memoBusyFlag);
            }
            MutableState busyState = (MutableState) memoBusyFlag;
            Object rememberResultValue = ComposableFactory.nextGroupRememberedValue(1849434622, composer);
            if (rememberResultValue == empty) {
                rememberResultValue = ComposeUpdater.mutableStateOf(null);
                composer.updateRememberedValue(rememberResultValue);
            }
            MutableState pendingTokenState = (MutableState) rememberResultValue;
            Object rememberScopeValue = ComposableFactory.nextGroupRememberedValue(1849434622, composer);
            if (rememberScopeValue == empty) {
                rememberScopeValue = new StateHolder();
                composer.updateRememberedValue(rememberScopeValue);
            }
            StateHolder codeFocus = (StateHolder) rememberScopeValue;
            composer.endReplaceGroup();

            // The code field is active while verifying outside sign-in, or while resetting.
            boolean codeStep;
            // Worked cases: verify on, sign-in off and reset off gives true; verify on with
            // sign-in on gives false; reset on gives true whatever the other two hold.
            if ((Boolean) verifyState.getValue() && !(Boolean) signInState.getValue() || (Boolean) resetState.getValue()) {
                codeStep = true;
            } else {
                codeStep = false;
            }

            // The code-field helper is called on every pass, before the column opens. It gets the
            // current code, a setter rebuilt only when the codeState instance changes, and
            // codeStep.
            String codeValue = (String) codeState.getValue();
            composer.startReplaceGroup(5004770);
            boolean matchedRem1 = composer.changed(codeState);
            Object newLambdaRem1 = composer.rememberedValue();
            if (matchedRem1 || newLambdaRem1 == empty) {
                newLambdaRem1 = new ValueUpdater(codeState, 17);
                composer.updateRememberedValue(newLambdaRem1);
            }
            final OneArgFunction mappedSetter = (OneArgFunction) newLambdaRem1;
            composer.endReplaceGroup();

            ChatStateHelpers.showCodeField(0, mappedSetter, composer, codeValue, codeStep);

            // The effect block is a ConsentLambda over codeStep and codeFocus. It is rebuilt only
            // when codeStep flips and is passed to ComposeUpdater.effect with codeStep as its key.
            // codeFocus is the same holder given to the verify and reset code fields.
            Boolean boolValue = codeStep;
            composer.startReplaceGroup(-1633490746);
            boolean keyChanged12 = composer.changed(codeStep);
            Object memoLambda2 = composer.rememberedValue();
            if (keyChanged12 || memoLambda2 == empty) {
                memoLambda2 = new ConsentLambda(codeStep, codeFocus, null);
                composer.updateRememberedValue(memoLambda2);
            }
            final TwoArgFunction launch = (TwoArgFunction) memoLambda2;
            composer.endReplaceGroup();

            ComposeUpdater.effect(launch, composer, boolValue);

            // Everything from the title to the error line lives in one full-width column with
            // items 12 apart. The node opened here is closed by the final endNode, so every branch
            // in between must leave its own groups and nodes balanced.
            ModifierRoot modifier = ModifierRoot.INSTANCE;
            Modifier columnWithPadding = SizeKt.fillMaxWidth(modifier);
            ColumnPolicy verticalArrangement = ColumnPolicies.columnPolicy(Arrangements.spacedBy(12), Alignments.COLUMN_ALIGNMENT, composer, 6);
            int hash = ComposeUpdater.currentKeyHash(composer);
            CompositionLocalMap compositionLocals = composer.getCurrentCompositionLocalMap();
            Modifier modifierWithPadding = ModifierMaterializer.materialize(composer, columnWithPadding);

            UiNode.Companion.getClass();
            NodeFactory constructor = UiNodeProperties.getConstructor();
            composer.startReusableNode();

            // A new node is created only while inserting. On later passes the existing node is
            // reused, and only the properties set below are updated.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }

            ComposeUpdater.set(UiNodeProperties.getSetMeasurePolicy(), composer, verticalArrangement);
            ComposeUpdater.set(UiNodeProperties.getSetCompositionLocalMap(), composer, compositionLocals);

            // The key hash is written when inserting or when it differs from the remembered one,
            // which avoids a write on passes where it is unchanged.
            KeyHashSetter applierRem1 = UiNodeProperties.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), hash)) {
                HashUtils.applyNode(hash, composer, hash, applierRem1);
            }
            ComposeUpdater.set(UiNodeProperties.getSetModifier(), composer, modifierWithPadding);

            // The title and the subtitle are drawn on every step, above the step-specific content.
            TextComponent.show(ComposableFactoryText.text(2131755335, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    ButtonComponent.typography(composer).headlineStyle(),
                    composer,
                    0,
                    0,
                    65534);

            TextComponent.show(ComposableFactoryText.text(2131755336, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    ButtonComponent.typography(composer).bodyStyle(),
                    composer,
                    0,
                    0,
                    65534);

            // Priority, highest first: a pending token, then reset, then sign-in, then verify,
            // otherwise account. Worked: a token with reset on gives MultiDevice; no token, reset
            // off, sign-in off and verify on gives Verify; everything off gives Account.
            boolean hasPendingToken = (String) pendingTokenState.getValue() != null;
            boolean showResetField = (Boolean) resetState.getValue();
            boolean showSignInField = (Boolean) signInState.getValue();
            boolean showVerifyInputField = (Boolean) verifyState.getValue();

            // The branches below map ordinals 0 to 4 to the MultiDevice, Reset, SignIn, Account
            // and Verify content, so they expect AuthStep to declare its constants in that order.
            int ordinal = (hasPendingToken ? AuthStep.MultiDevice
                    : showResetField ? AuthStep.Reset
                    : showSignInField ? AuthStep.SignIn
                    : !showVerifyInputField ? AuthStep.Account : AuthStep.Verify)
                    .ordinal();

            if (ordinal != 0) {
                VerticalAlignment itemAlignment = Alignments.ROW_ALIGNMENT;
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            // An ordinal outside 0 to 4 opens and closes an empty group and then
                            // throws. A new AuthStep constant therefore needs its own branch here.
                            if (ordinal != 4) {
                                composer.startReplaceGroup(-732990003);
                                composer.endReplaceGroup();
                                throw new NoWhenBranchMatchedException();
                            }
                            // Verify step: a message naming the identifier, the code field with
                            // the VERIFY purpose, a button row, a muted hint, and a back text
                            // button.
                            composer.startReplaceGroup(-1235785683);
                            TextComponent.show(ComposableFactoryText.format(2131755312, new Object[]{getIdentifier(identifierState)}, composer),
                                    null,
                                    0L,
                                    0L,
                                    null,
                                    null,
                                    0L,
                                    null,
                                    0L,
                                    0,
                                    false,
                                    0,
                                    0,
                                    ButtonComponent.typography(composer).bodyStyle(),
                                    composer,
                                    0,
                                    0,
                                    65534);

                            // This setter is a separate remembered ValueUpdater from the one given
                            // to the code-field helper above. Each is rebuilt only when
                            // codeState's instance changes.
                            String codeVal = (String) codeState.getValue();
                            composer.startReplaceGroup(5004770);
                            boolean matchRem2 = composer.changed(codeState);
                            Object newRem2 = composer.rememberedValue();
                            if (matchRem2 || newRem2 == empty) {
                                newRem2 = new ValueUpdater(codeState, 18);
                                composer.updateRememberedValue(newRem2);
                            }
                            final OneArgFunction setter2 = (OneArgFunction) newRem2;
                            composer.endReplaceGroup();

                            ChatStateHelpers.showTextField(codeVal,
                                    setter2,
                                    2131755193,
                                    codeFocus,
                                    OtpLink.Purpose.VERIFY,
                                    SizeKt.fillMaxWidth(modifier),
                                    composer,
                                    224256);

                            // The row places the weighted verify button and the secondary text
                            // button side by side, 8 apart, aligned by ROW_ALIGNMENT. The row node
                            // opened here is closed after the text button.
                            Modifier buttonRow = SizeKt.fillMaxWidth(modifier);
                            RowPolicy rowArrangement = RowPolicies.rowPolicy(Arrangements.spacedBy(8), itemAlignment, composer, 6);
                            int rowHash = ComposeUpdater.currentKeyHash(composer);
                            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                            Modifier rowModifier = ModifierMaterializer.materialize(composer, buttonRow);

                            NodeFactory rowConstructor = UiNodeProperties.getConstructor();
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(rowConstructor);
                            } else {
                                composer.useNode();
                            }

                            ComposeUpdater.set(UiNodeProperties.getSetMeasurePolicy(), composer, rowArrangement);
                            ComposeUpdater.set(UiNodeProperties.getSetCompositionLocalMap(), composer, rowLocals);

                            KeyHashSetter rowApplier = UiNodeProperties.getSetCompositeKeyHash();
                            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), rowHash)) {
                                HashUtils.applyNode(rowHash, composer, rowHash, rowApplier);
                            }
                            ComposeUpdater.set(UiNodeProperties.getSetModifier(), composer, rowModifier);

                            // Verify is enabled only when no request is running and OtpCode
                            // reports the code complete. What counts as complete is decided by
                            // OtpCode, not here.
                            boolean verifyBtnEnabled = !isBusy(busyState) && OtpCode.INSTANCE.isComplete((String) codeState.getValue());

                            // LayoutWeightElement needs a weight above zero. With the constant
                            // 1.0F this guard cannot fire.
                            if (!(1.0F > 0.0)) {
                                Preconditions.check("invalid weight; must be greater than zero");
                            }
                            // A weight of 1.0 with fill set to true makes the verify button take
                            // the row width left over after the text button.
                            LayoutWeightElement verifyRowModifier = new LayoutWeightElement(1.0F, true);

                            composer.startReplaceGroup(-1224400529);
                            // The submit action is rebuilt when any checked state or object
                            // instance changes, or when onAuthenticated changed ((dirty & 0xe) ==
                            // 4). passwordState, pendingTokenState and busyState are captured but
                            // not checked, since they are remembered once and never replaced.
                            boolean submitChanged = composer.changed(errorState) | composer.changedInstance(coroutineScope) | composer.changed(identifierState)
                                    | composer.changed(codeState) | composer.changedInstance(context) | composer.changed(verifyState)
                                    | composer.changed(resetState) | composer.changed(signInState) | composer.changedInstance(familyStore)
                                    | (dirty & 0xe) == 4;
                            Object memoSubmit = composer.rememberedValue();
                            if (submitChanged || memoSubmit == empty) {
                                memoSubmit = new SubmitCodeAction(context, familyStore, identifierState, codeState, passwordState, verifyState,
                                        resetState, errorState, signInState, onAuthenticated, pendingTokenState, coroutineScope, busyState);
                                composer.updateRememberedValue(memoSubmit);
                            }
                            final NoArgFunction verifyClickHandler = (NoArgFunction) memoSubmit;
                            composer.endReplaceGroup();
                            // The button label content is remembered from a BusyButtonContent
                            // built over busyState, with its own fixed key for this step.
                            ButtonComponent.button(verifyClickHandler, verifyRowModifier, verifyBtnEnabled, null, null, null, null, null,
                                    ComposableLambdas.rememberLambda(591867787, new BusyButtonContent(busyState, 14), composer),
                                    composer, 805306368, 504);

                            // The secondary text button is usable whenever no request is running.
                            // Besides the step flags, its action captures the password, code,
                            // error and identifier states.
                            boolean secondaryEnabled = !isBusy(busyState);
                            composer.startReplaceGroup(-1224400529);
                            boolean secondaryChanged = composer.changed(verifyState) | composer.changed(resetState) | composer.changed(codeState)
                                    | composer.changed(errorState) | composer.changedInstance(coroutineScope) | composer.changedInstance(context)
                                    | composer.changed(identifierState);
                            Object memoSecondary = composer.rememberedValue();
                            if (secondaryChanged || memoSecondary == empty) {
                                memoSecondary = new SecondaryAction(passwordState, verifyState, resetState, codeState, errorState, context,
                                        identifierState, coroutineScope, busyState);
                                composer.updateRememberedValue(memoSecondary);
                            }
                            final NoArgFunction secondaryClick = (NoArgFunction) memoSecondary;
                            composer.endReplaceGroup();
                            ButtonComponent.textButton(secondaryClick, null, secondaryEnabled, null, null, null,
                                    AuthScreenContent.verifyRowSecondaryContent, composer, 805306368, 506);
                            // Closes the button row node; the outer column stays open.
                            composer.endNode();

                            // A hint text under the row, drawn in the muted colour with the body
                            // style.
                            String hintText = ComposableFactoryText.text(2131755154, composer);
                            TextStyleHolder hintStyle = ButtonComponent.typography(composer).bodyStyle();
                            TextComponent.show(hintText,
                                    null,
                                    ButtonComponent.colors(composer).mutedColor(),
                                    0L,
                                    null,
                                    null,
                                    0L,
                                    null,
                                    0L,
                                    0,
                                    false,
                                    0,
                                    0,
                                    hintStyle,
                                    composer,
                                    0,
                                    0,
                                    65530);

                            // Back runs a StepBackAction over the verify and reset flags,
                            // codeState and errorState. Those four are exactly the instances
                            // checked before rebuilding it.
                            boolean backEnabled = !isBusy(busyState);
                            composer.startReplaceGroup(-1224400529);
                            boolean backChanged = composer.changed(verifyState) | composer.changed(resetState) | composer.changed(codeState)
                                    | composer.changed(errorState);
                            Object memoBack = composer.rememberedValue();
                            if (backChanged || memoBack == empty) {
                                memoBack = new StepBackAction(verifyState, resetState, codeState, errorState, 1);
                                composer.updateRememberedValue(memoBack);
                            }
                            final NoArgFunction backClick = (NoArgFunction) memoBack;
                            composer.endReplaceGroup();
                            ButtonComponent.textButton(backClick, null, backEnabled, null, null, null,
                                    AuthScreenContent.verifyFooterContent, composer, 805306368, 506);
                            composer.endReplaceGroup();
                        } else {
                            // Account step: identifier, password and confirmation fields through
                            // showTextFieldWithError, a create button, and a text button running a
                            // ToggleStateAction over signInState and errorState.
                            composer.startReplaceGroup(-1237898829);
                            String identifier = getIdentifier(identifierState);
                            composer.startReplaceGroup(5004770);
                            boolean identifierChanged = composer.changed(identifierState);
                            Object memoIdentifierSetter = composer.rememberedValue();
                            if (identifierChanged || memoIdentifierSetter == empty) {
                                memoIdentifierSetter = new ValueUpdater(identifierState, 14);
                                composer.updateRememberedValue(memoIdentifierSetter);
                            }
                            OneArgFunction identifierSetter = (OneArgFunction) memoIdentifierSetter;
                            composer.endReplaceGroup();

                            // The password setter has no key because passwordState is a single
                            // remembered instance, so the setter is built once and reused. The
                            // confirmation setter below follows the same rule.
                            String password = getPassword(passwordState);
                            composer.startReplaceGroup(5004770);
                            Object memoPasswordSetter = composer.rememberedValue();
                            if (memoPasswordSetter == empty) {
                                memoPasswordSetter = new ValueUpdater(passwordState, 15);
                                composer.updateRememberedValue(memoPasswordSetter);
                            }
                            OneArgFunction passwordSetter = (OneArgFunction) memoPasswordSetter;
                            composer.endReplaceGroup();

                            String confirmation = getConfirmation(confirmationState);
                            composer.startReplaceGroup(5004770);
                            Object memoConfirmationSetter = composer.rememberedValue();
                            if (memoConfirmationSetter == empty) {
                                memoConfirmationSetter = new ValueUpdater(confirmationState, 16);
                                composer.updateRememberedValue(memoConfirmationSetter);
                            }
                            OneArgFunction confirmationSetter = (OneArgFunction) memoConfirmationSetter;
                            composer.endReplaceGroup();

                            // changed 1575936 supplies onHeaderChange's unchanged bit 1024 and
                            // both bits for onErrorChange. defaultMask 0 keeps the confirmation
                            // field and the mismatch line.
                            showTextFieldWithError(identifier, identifierSetter, password, passwordSetter, 2131755614, confirmation,
                                    confirmationSetter, composer, 1575936, 0);

                            // Create needs no running request, a non-blank identifier, a password
                            // of at least 8 characters, and a confirmation equal to it. Worked:
                            // identifier "a" with password and confirmation "abcdefgh" enables it.
                            // Password "abcdefg" (7 characters), or a confirmation of "abcdefgx",
                            // disables it.
                            boolean createEnabled = !isBusy(busyState) && !StringChecks.isBlank(getIdentifier(identifierState))
                                    && getPassword(passwordState).length() >= 8
                                    && Intrinsics.areEqual(getPassword(passwordState), getConfirmation(confirmationState));

                            // The create action is rebuilt when errorState, identifierState or
                            // verifyState change instance, or when the scope or context instance
                            // changes. passwordState and busyState are captured without being
                            // checked.
                            composer.startReplaceGroup(-1224400529);
                            boolean createChanged = composer.changed(errorState) | composer.changedInstance(coroutineScope)
                                    | composer.changed(identifierState) | composer.changed(verifyState) | composer.changedInstance(context);
                            Object memoCreate = composer.rememberedValue();
                            if (createChanged || memoCreate == empty) {
                                memoCreate = new CreateAccountAction(context, identifierState, passwordState, verifyState, coroutineScope,
                                        busyState, errorState);
                                composer.updateRememberedValue(memoCreate);
                            }
                            NoArgFunction createClick = (NoArgFunction) memoCreate;
                            composer.endReplaceGroup();
                            ButtonComponent.button(createClick, null, createEnabled, null, null, null, null, null,
                                    ComposableLambdas.rememberLambda(528829896, new BusyButtonContent(busyState, 13), composer),
                                    composer, 805306368, 506);

                            // Toggling stays allowed whenever nothing is busy. This action is
                            // built with 8, where the sign-in step builds its ToggleStateAction
                            // with 7, and it is rebuilt only when the signInState or errorState
                            // instance changes.
                            boolean toggleEnabled = !isBusy(busyState);
                            composer.startReplaceGroup(-1633490746);
                            boolean toggleChanged = composer.changed(signInState) | composer.changed(errorState);
                            Object memoToggle = composer.rememberedValue();
                            if (toggleChanged || memoToggle == empty) {
                                memoToggle = new ToggleStateAction(signInState, errorState, 8);
                                composer.updateRememberedValue(memoToggle);
                            }
                            NoArgFunction toggleClick = (NoArgFunction) memoToggle;
                            composer.endReplaceGroup();
                            ButtonComponent.textButton(toggleClick, null, toggleEnabled, null, null, null,
                                    AuthScreenContent.accountFooterContent, composer, 805306368, 506);
                            composer.endReplaceGroup();
                        }
                    } else {
                        // Sign-in step: identifier and password fields, a sign-in button, a
                        // secondary text button, an extra line of text, and a toggle text button.
                        composer.startReplaceGroup(-1241892714);
                        String identifier = getIdentifier(identifierState);
                        composer.startReplaceGroup(5004770);
                        boolean identifierChanged = composer.changed(identifierState);
                        Object memoIdentifierSetter = composer.rememberedValue();
                        if (identifierChanged || memoIdentifierSetter == empty) {
                            memoIdentifierSetter = new ValueUpdater(identifierState, 12);
                            composer.updateRememberedValue(memoIdentifierSetter);
                        }
                        OneArgFunction identifierSetter = (OneArgFunction) memoIdentifierSetter;
                        composer.endReplaceGroup();

                        String password = getPassword(passwordState);
                        composer.startReplaceGroup(5004770);
                        Object memoPasswordSetter = composer.rememberedValue();
                        if (memoPasswordSetter == empty) {
                            memoPasswordSetter = new ValueUpdater(passwordState, 13);
                            composer.updateRememberedValue(memoPasswordSetter);
                        }
                        OneArgFunction passwordSetter = (OneArgFunction) memoPasswordSetter;
                        composer.endReplaceGroup();

                        // defaultMask 96 is 0x20 | 0x40, so errorValue and onErrorChange count as
                        // absent and only two fields are drawn. changed 3072 supplies
                        // onHeaderChange's unchanged bit 1024.
                        showTextFieldWithError(identifier, identifierSetter, password, passwordSetter, 2131755613, null, null,
                                composer, 3072, 96);

                        // Sign-in needs only a non-blank identifier and a non-empty password, with
                        // no length minimum. For example, identifier "a" with password "x" enables
                        // the button while nothing is busy.
                        boolean signInEnabled = !isBusy(busyState) && !StringChecks.isBlank(getIdentifier(identifierState))
                                && getPassword(passwordState).length() > 0;

                        composer.startReplaceGroup(-1224400529);
                        // Besides the captured states and objects, the sign-in action is rebuilt
                        // when onAuthenticated changed, because it captures that callback.
                        boolean signInChanged = composer.changed(errorState) | composer.changedInstance(coroutineScope)
                                | composer.changed(identifierState) | composer.changedInstance(familyStore) | composer.changedInstance(context)
                                | composer.changed(verifyState) | composer.changed(resetState) | composer.changed(signInState)
                                | (dirty & 0xe) == 4;
                        Object memoSignIn = composer.rememberedValue();
                        if (signInChanged || memoSignIn == empty) {
                            memoSignIn = new SignInAction(familyStore, context, identifierState, passwordState, onAuthenticated,
                                    verifyState, resetState, pendingTokenState, signInState, coroutineScope, busyState, errorState);
                            composer.updateRememberedValue(memoSignIn);
                        }
                        NoArgFunction signInClick = (NoArgFunction) memoSignIn;
                        composer.endReplaceGroup();
                        ButtonComponent.button(signInClick, null, signInEnabled, null, null, null, null, null,
                                ComposableLambdas.rememberLambda(661153641, new BusyButtonContent(busyState, 12), composer),
                                composer, 805306368, 506);

                        boolean secondaryEnabled = !isBusy(busyState);
                        composer.startReplaceGroup(-1224400529);
                        boolean secondaryChanged = composer.changed(identifierState) | composer.changed(errorState)
                                | composer.changedInstance(context) | composer.changedInstance(coroutineScope) | composer.changed(codeState)
                                | composer.changed(resetState);
                        Object memoSecondary = composer.rememberedValue();
                        if (secondaryChanged || memoSecondary == empty) {
                            // This SecondaryAction captures the context, identifier, error, code,
                            // password, confirmation and reset states together with the scope and
                            // busy flag. Its argument order differs from the verify step's
                            // SecondaryAction, so each call must match its own parameter list.
                            memoSecondary = new SecondaryAction(context, identifierState, errorState, codeState, passwordState,
                                    confirmationState, resetState, coroutineScope, busyState);
                            composer.updateRememberedValue(memoSecondary);
                        }
                        NoArgFunction secondaryClick = (NoArgFunction) memoSecondary;
                        composer.endReplaceGroup();
                        ButtonComponent.textButton(secondaryClick, null, secondaryEnabled, null, null, null,
                                AuthScreenContent.signInSecondaryContent, composer, 805306368, 506);

                        // An extra line of body text sits between the secondary button and the
                        // toggle button.
                        TextComponent.show(ComposableFactoryText.text(2131755353, composer),
                                null,
                                0L,
                                0L,
                                null,
                                null,
                                0L,
                                null,
                                0L,
                                0,
                                false,
                                0,
                                0,
                                ButtonComponent.typography(composer).bodyStyle(),
                                composer,
                                0,
                                0,
                                65534);

                        boolean toggleEnabled = !isBusy(busyState);
                        composer.startReplaceGroup(-1633490746);
                        boolean toggleChanged = composer.changed(signInState) | composer.changed(errorState);
                        Object memoToggle = composer.rememberedValue();
                        if (toggleChanged || memoToggle == empty) {
                            memoToggle = new ToggleStateAction(signInState, errorState, 7);
                            composer.updateRememberedValue(memoToggle);
                        }
                        NoArgFunction toggleClick = (NoArgFunction) memoToggle;
                        composer.endReplaceGroup();
                        ButtonComponent.textButton(toggleClick, null, toggleEnabled, null, null, null,
                                AuthScreenContent.signInFooterContent, composer, 805306368, 506);
                        composer.endReplaceGroup();
                    }
                } else {
                    // Reset step: a message formatted with the identifier, the requirement list,
                    // the code field with the RESET purpose, password and confirmation fields, a
                    // mismatch line, a button row, a second identifier message and a footer text
                    // button.
                    composer.startReplaceGroup(-1247122786);
                    TextComponent.show(ComposableFactoryText.format(2131755705, new Object[]{getIdentifier(identifierState)}, composer),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            ButtonComponent.typography(composer).bodyStyle(),
                            composer,
                            0,
                            0,
                            65534);
                    // Passing 0 as changed lets RequirementList skip whenever the composer allows
                    // it, since it takes no inputs.
                    RequirementList(0, composer);

                    String codeVal = (String) codeState.getValue();
                    composer.startReplaceGroup(5004770);
                    boolean codeChanged = composer.changed(codeState);
                    Object memoCodeSetter = composer.rememberedValue();
                    if (codeChanged || memoCodeSetter == empty) {
                        memoCodeSetter = new ValueUpdater(codeState, 19);
                        composer.updateRememberedValue(memoCodeSetter);
                    }
                    OneArgFunction codeSetter = (OneArgFunction) memoCodeSetter;
                    composer.endReplaceGroup();
                    // The code field here gets the same codeFocus holder as the verify step's
                    // field, with the RESET purpose instead of VERIFY.
                    ChatStateHelpers.showTextField(codeVal,
                            codeSetter,
                            2131755193,
                            codeFocus,
                            OtpLink.Purpose.RESET,
                            SizeKt.fillMaxWidth(modifier),
                            composer,
                            224256);

                    String password = getPassword(passwordState);
                    composer.startReplaceGroup(5004770);
                    Object memoPasswordSetter = composer.rememberedValue();
                    if (memoPasswordSetter == empty) {
                        memoPasswordSetter = new ValueUpdater(passwordState, 20);
                        composer.updateRememberedValue(memoPasswordSetter);
                    }
                    OneArgFunction passwordSetter = (OneArgFunction) memoPasswordSetter;
                    composer.endReplaceGroup();
                    // Both text fields in this step use the fixed changed value 48. They differ
                    // only in value, setter and label resource.
                    ActionRunnerAlt.render(password, passwordSetter, 2131755556, null, composer, 48, 8);

                    String confirmation = getConfirmation(confirmationState);
                    composer.startReplaceGroup(5004770);
                    Object memoConfirmationSetter = composer.rememberedValue();
                    if (memoConfirmationSetter == empty) {
                        memoConfirmationSetter = new ValueUpdater(confirmationState, 21);
                        composer.updateRememberedValue(memoConfirmationSetter);
                    }
                    OneArgFunction confirmationSetter = (OneArgFunction) memoConfirmationSetter;
                    composer.endReplaceGroup();
                    ActionRunnerAlt.render(confirmation, confirmationSetter, 2131755220, null, composer, 48, 8);

                    // The mismatch line has its own replace group, so showing or hiding it stays
                    // inside that group.
                    composer.startReplaceGroup(-732934903);
                    // The line is shown only for a non-empty confirmation that differs from the
                    // password, in the error colour. An empty confirmation shows nothing even when
                    // a password has been typed.
                    if (getConfirmation(confirmationState).length() > 0
                            && !Intrinsics.areEqual(getConfirmation(confirmationState), getPassword(passwordState))) {
                        String mismatchText = ComposableFactoryText.text(2131755615, composer);
                        TextStyleHolder mismatchStyle = ButtonComponent.typography(composer).bodyStyle();
                        TextComponent.show(mismatchText,
                                null,
                                ButtonComponent.colors(composer).errorColor(),
                                0L,
                                null,
                                null,
                                0L,
                                null,
                                0L,
                                0,
                                false,
                                0,
                                0,
                                mismatchStyle,
                                composer,
                                0,
                                0,
                                65530);
                    }
                    composer.endReplaceGroup();

                    Modifier buttonRow = SizeKt.fillMaxWidth(modifier);
                    RowPolicy rowArrangement = RowPolicies.rowPolicy(Arrangements.spacedBy(8), itemAlignment, composer, 6);
                    int rowHash = ComposeUpdater.currentKeyHash(composer);
                    CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                    Modifier rowModifier = ModifierMaterializer.materialize(composer, buttonRow);
                    NodeFactory rowConstructor = UiNodeProperties.getConstructor();
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(rowConstructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeUpdater.set(UiNodeProperties.getSetMeasurePolicy(), composer, rowArrangement);
                    ComposeUpdater.set(UiNodeProperties.getSetCompositionLocalMap(), composer, rowLocals);
                    KeyHashSetter rowApplier = UiNodeProperties.getSetCompositeKeyHash();
                    if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), rowHash)) {
                        HashUtils.applyNode(rowHash, composer, rowHash, rowApplier);
                    }
                    ComposeUpdater.set(UiNodeProperties.getSetModifier(), composer, rowModifier);

                    boolean resetEnabled;
                    // Reset needs no running request, a code OtpCode reports complete, a password
                    // of at least 8 characters, and an equal confirmation. Worked: a complete code
                    // with "abcdefgh" twice enables it. The same with an incomplete code, or with
                    // "abcdefg" twice, disables it.
                    if (!isBusy(busyState) && OtpCode.INSTANCE.isComplete((String) codeState.getValue())
                            && getPassword(passwordState).length() >= 8
                            && Intrinsics.areEqual(getPassword(passwordState), getConfirmation(confirmationState))) {
                        resetEnabled = true;
                    } else {
                        resetEnabled = false;
                    }

                    if (!(1.0F > 0.0)) {
                        Preconditions.check("invalid weight; must be greater than zero");
                    }
                    // The same weight rule as the verify row applies: the reset button fills the
                    // width left beside its text button.
                    LayoutWeightElement resetRowModifier = new LayoutWeightElement(1.0F, true);

                    composer.startReplaceGroup(-1224400529);
                    // Like the verify submit, this action is rebuilt when a checked instance
                    // changes or when onAuthenticated changed. passwordState, pendingTokenState
                    // and busyState are captured without being checked.
                    boolean submitChanged = composer.changed(errorState) | composer.changedInstance(coroutineScope)
                            | composer.changed(identifierState) | composer.changed(codeState) | composer.changedInstance(familyStore)
                            | composer.changedInstance(context) | composer.changed(verifyState) | composer.changed(resetState)
                            | composer.changed(signInState) | (dirty & 0xe) == 4;
                    Object memoSubmit = composer.rememberedValue();
                    if (submitChanged || memoSubmit == empty) {
                        // This SubmitCodeAction call takes familyStore first and context second
                        // and places onAuthenticated earlier than the verify step's call. Keep
                        // each call matched to its own argument order.
                        memoSubmit = new SubmitCodeAction(familyStore, context, identifierState, codeState, passwordState,
                                onAuthenticated, verifyState, resetState, pendingTokenState, signInState, coroutineScope, busyState,
                                errorState);
                        composer.updateRememberedValue(memoSubmit);
                    }
                    NoArgFunction resetClick = (NoArgFunction) memoSubmit;
                    composer.endReplaceGroup();
                    ButtonComponent.button(resetClick, resetRowModifier, resetEnabled, null, null, null, null, null,
                            ComposableLambdas.rememberLambda(988839022, new BusyButtonContent(busyState, 15), composer),
                            composer, 805306368, 504);

                    // The secondary action is a ResetRowAction over codeState, context,
                    // identifier, scope, busy flag and error. It is usable whenever nothing is
                    // busy.
                    boolean secondaryEnabled = !isBusy(busyState);
                    composer.startReplaceGroup(-1224400529);
                    boolean secondaryChanged = composer.changed(codeState) | composer.changed(errorState)
                            | composer.changedInstance(coroutineScope) | composer.changedInstance(context) | composer.changed(identifierState);
                    Object memoSecondary = composer.rememberedValue();
                    if (secondaryChanged || memoSecondary == empty) {
                        memoSecondary = new ResetRowAction(codeState, context, identifierState, coroutineScope, busyState, errorState);
                        composer.updateRememberedValue(memoSecondary);
                    }
                    NoArgFunction secondaryClick = (NoArgFunction) memoSecondary;
                    composer.endReplaceGroup();
                    ButtonComponent.textButton(secondaryClick, null, secondaryEnabled, null, null, null,
                            AuthScreenContent.resetRowSecondaryContent, composer, 805306368, 506);
                    // Closes the reset button row; the message and footer below are placed in the
                    // outer column.
                    composer.endNode();

                    // A second message formatted with the identifier is drawn under the button
                    // row.
                    TextComponent.show(ComposableFactoryText.format(2131755706, new Object[]{getIdentifier(identifierState)}, composer),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            ButtonComponent.typography(composer).bodyStyle(),
                            composer,
                            0,
                            0,
                            65534);

                    // ResetFooterAction also receives the password and confirmation states. Only
                    // codeState, resetState and errorState are checked, since the two text states
                    // are single remembered instances.
                    boolean footerEnabled = !isBusy(busyState);
                    composer.startReplaceGroup(-1224400529);
                    boolean footerChanged = composer.changed(codeState) | composer.changed(resetState);
                    footerChanged = footerChanged | composer.changed(errorState);
                    Object memoFooter = composer.rememberedValue();
                    if (footerChanged || memoFooter == empty) {
                        memoFooter = new ResetFooterAction(codeState, passwordState, confirmationState, resetState, errorState);
                        composer.updateRememberedValue(memoFooter);
                    }
                    NoArgFunction footerClick = (NoArgFunction) memoFooter;
                    composer.endReplaceGroup();
                    ButtonComponent.textButton(footerClick, null, footerEnabled, null, null, null,
                            AuthScreenContent.resetFooterContent, composer, 805306368, 506);
                    composer.endReplaceGroup();
                }
            } else {
                // Device-choice step, drawn whenever pendingTokenState holds a token.
                // MultiDeviceChoice gets the busy flag, a DeviceChoiceAction for its choice
                // buttons and a DeviceCancelAction for cancel.
                composer.startReplaceGroup(-1247924074);
                boolean busy = isBusy(busyState);
                composer.startReplaceGroup(-1224400529);
                boolean choiceChanged = composer.changed(signInState) | composer.changedInstance(familyStore);
                // authenticatedBits == 4 means onAuthenticated's instance changed. Both handlers
                // capture it, so either one is rebuilt in that case.
                int authenticatedBits = dirty & 0xe;
                choiceChanged = choiceChanged | authenticatedBits == 4 | composer.changed(errorState)
                        | composer.changedInstance(coroutineScope) | composer.changedInstance(context);
                Object memoChoice = composer.rememberedValue();
                if (choiceChanged || memoChoice == empty) {
                    memoChoice = new DeviceChoiceAction(onAuthenticated, familyStore, pendingTokenState, signInState, busyState,
                            errorState, coroutineScope, context);
                    composer.updateRememberedValue(memoChoice);
                }
                OneArgFunction choiceHandler = (OneArgFunction) memoChoice;
                composer.endReplaceGroup();

                composer.startReplaceGroup(-1224400529);
                boolean cancelChanged = composer.changed(signInState) | composer.changedInstance(familyStore) | authenticatedBits == 4;
                Object memoCancel = composer.rememberedValue();
                if (cancelChanged || memoCancel == empty) {
                    memoCancel = new DeviceCancelAction(familyStore, onAuthenticated, pendingTokenState, signInState);
                    composer.updateRememberedValue(memoCancel);
                }
                NoArgFunction cancelHandler = (NoArgFunction) memoCancel;
                composer.endReplaceGroup();
                MultiDeviceChoice(busy, choiceHandler, cancelHandler, composer, 0);
                composer.endReplaceGroup();
            }

            // The error line sits below every step, inside the column, in the error colour. A null
            // errorState draws nothing, while an empty string still draws an empty text.
            String errorText = (String) errorState.getValue();
            composer.startReplaceGroup(-732392440);
            if (errorText != null) {
                TextStyleHolder errorStyle = ButtonComponent.typography(composer).bodyStyle();
                TextComponent.show(errorText,
                        null,
                        ButtonComponent.colors(composer).errorColor(),
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        errorStyle,
                        composer,
                        0,
                        0,
                        65530);
            }
            composer.endReplaceGroup();
            // Closes the column node opened before the title. This works only if every path
            // reaching here has closed its own groups and row nodes first.
            composer.endNode();
        }

        // The restart scope is set through updateScope with an ErrorLambda holding onAuthenticated
        // and changed, unlike the other functions here, which assign block directly.
        RecomposeScope recomposeScope1 = composer.endRestartGroup();
        if (recomposeScope1 != null) {
            recomposeScope1.updateScope(new ErrorLambda(onAuthenticated, changed, 5));
        }
    }

    /**
     * Ends a flow step: the busy state and the given flag state become false, textState becomes
     * the empty string, valueState becomes null, and PendingLinkStore is set to null. The caller
     * decides which states fill these four slots.
     */
    public static final void clearFlowState(MutableState busyState, MutableState flagState, MutableState textState, MutableState valueState) {
        Boolean no = Boolean.FALSE;
        busyState.setValue(no);
        flagState.setValue(no);
        textState.setValue("");
        valueState.setValue(null);
        PendingLinkStore.set(null);
    }

    /**
     * Reads the pending token, then clears pendingTokenState and flagState before storing. A
     * failing store still leaves the token state null, so the device-choice step is no longer
     * selected. A null token skips the store, but onAuthenticated is still invoked.
     */
    public static final void finishPendingAuthentication(FamilyStore familyStore, NoArgFunction onAuthenticated, MutableState pendingTokenState, MutableState flagState) {
        String token = (String) pendingTokenState.getValue();
        pendingTokenState.setValue(null);
        flagState.setValue(Boolean.FALSE);
        if (token != null) {
            familyStore.store(token);
        }
        onAuthenticated.invoke();
    }

    /**
     * An unchecked cast of the state value. A non-String value would throw ClassCastException
     * here, while null passes through as null.
     */
    public static final String getConfirmation(MutableState state) {
        return (String) state.getValue();
    }

    /**
     * The boolean is boxed before storing, matching the Boolean unboxing done by isBusy and the
     * step checks.
     */
    public static final void setFlag(MutableState state, boolean value) {
        state.setValue(value);
    }

    /**
     * Unboxes the stored Boolean, so the state must never hold null. busyState starts at
     * Boolean.FALSE, which makes the first pass valid.
     */
    public static final boolean isBusy(MutableState state) {
        return (Boolean) state.getValue();
    }

    /**
     * Same unchecked String cast as getConfirmation. Callers that call length() on the result rely
     * on the state holding a non-null string.
     */
    public static final String getIdentifier(MutableState state) {
        return (String) state.getValue();
    }

    /**
     * Returns the password as a String. The step checks call length() on it directly, which works
     * because passwordState starts at the empty string.
     */
    public static final String getPassword(MutableState state) {
        return (String) state.getValue();
    }

    /**
     * Sets busy and clears the error before launching, so the next pass already disables the
     * buttons and hides the old error even if the request has not started yet. RequestLaunchBlock
     * receives the request with errorState and busyState. The launch returns at once, and nothing
     * here waits for it.
     */
    public static final void runRequest(CoroutineScope scope, MutableState busyState, MutableState errorState, OneArgFunction request) {
        busyState.setValue(Boolean.TRUE);
        errorState.setValue(null);
        Builders.launch(scope, null, null, new RequestLaunchBlock(request, errorState, busyState, null), 3);
    }

    /**
     * Draws a title, a body text, two full-width choice buttons (one filled, one outlined), a
     * 20-unit spinner while busy, and a cancel text button. All three buttons are disabled while
     * busy. The two choice buttons call onChoice through ChoiceAction objects built with 2 and 3.
     */
    public static final void MultiDeviceChoice(boolean busy, OneArgFunction onChoice, NoArgFunction onCancel, Composer composer, int changed) {
        composer.startRestartGroup(-1438023889);
        int dirty = changed | (composer.changed(busy) ? 4 : 2) | (composer.changedInstance(onChoice) ? 32 : 16) | (composer.changedInstance(onCancel) ? 256 : 128);
        // Mask 0x93 checks the low bit and the unchanged bits of busy (2), onChoice (16) and
        // onCancel (128). Since 146 = 2 + 16 + 128, any changed argument makes the body run.
        if ((dirty & 0x93) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            String title = ComposableFactoryText.text(2131755543, composer);
            CompositionLocal typographyLocal = LocalAppTheme.CURRENT;
            // The title uses the headline style and the body text uses the body style, both read
            // from the same LocalAppTheme.CURRENT local.
            TextComponent.show(title,
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    ((AppTypography) composer.consume(typographyLocal)).headlineStyle,
                    composer,
                    0,
                    0,
                    65534);
            TextComponent.show(ComposableFactoryText.text(2131755540, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    ((AppTypography) composer.consume(typographyLocal)).bodyStyle,
                    composer,
                    0,
                    0,
                    65534);
            boolean enabled = !busy;
            ModifierRoot modifier = ModifierRoot.INSTANCE;
            Modifier firstModifier = SizeKt.fillMaxWidth(modifier, 1.0F);
            composer.startReplaceGroup(5004770);
            // choiceBits == 32 means onChoice's instance changed. Both ChoiceAction objects are
            // rebuilt only then, and busy never affects them.
            int choiceBits = dirty & 0x70;
            boolean firstChanged = choiceBits == 32;
            Object memoFirst = composer.rememberedValue();
            EmptyMarker empty = RememberMarkers.EMPTY;
            if (firstChanged || memoFirst == empty) {
                memoFirst = new ChoiceAction(onChoice, 2);
                composer.updateRememberedValue(memoFirst);
            }
            NoArgFunction firstClick = (NoArgFunction) memoFirst;
            composer.end(false);
            ButtonComponent.button(firstClick, firstModifier, enabled, null, null, null, null, null,
                    AuthScreenContent.choicePrimaryContent, composer, 805306416, 504);

            Modifier secondModifier = SizeKt.fillMaxWidth(modifier, 1.0F);
            composer.startReplaceGroup(5004770);
            boolean secondChanged = choiceBits == 32;
            Object memoSecond = composer.rememberedValue();
            if (secondChanged || memoSecond == empty) {
                memoSecond = new ChoiceAction(onChoice, 3);
                composer.updateRememberedValue(memoSecond);
            }
            NoArgFunction secondClick = (NoArgFunction) memoSecond;
            composer.end(false);
            ButtonComponent.outlinedButton(secondClick, secondModifier, enabled, null, null, null, null,
                    AuthScreenContent.choiceSecondaryContent, composer, 805306416, 504);

            // The spinner has its own replace group, so its presence, toggled by busy, stays
            // inside that group.
            composer.startReplaceGroup(1038536279);
            if (busy) {
                LoadingSpinner.show(SizeKt.size(modifier, 20), 0L, 2, 0L, 0, composer, 390, 26);
            }
            composer.end(false);
            // onCancel is passed straight through without a wrapper. dirty >> 6 & 0xe moves its
            // bits 128/256 down to 2/4, the slot of the first argument, and fixed high bits are
            // added.
            ButtonComponent.textButton(onCancel, null, enabled, null, null, null,
                    AuthScreenContent.choiceCancelContent, composer, dirty >> 6 & 0xe | 0x30000000, 506);
        }
        // When a restart scope exists, its block is a MultiDeviceLambda holding the three
        // arguments and the original changed.
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new MultiDeviceLambda(busy, onChoice, onCancel, changed);
        }
    }

    /**
     * Draws a column of five rows, 4 apart, each holding a bullet and one string resource, in list
     * order. It takes no inputs, so changed alone decides skipping.
     */
    public static final void RequirementList(int changed, Composer composer) {
        composer.startRestartGroup(841037830);
        if (changed == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            VerticalArrangement defaultArrangement = Arrangements.DEFAULT_VERTICAL;
            SpacedArrangement spacing = new SpacedArrangement(4);
            ModifierRoot modifier = ModifierRoot.INSTANCE;
            ColumnPolicy columnPolicy = ColumnPolicies.columnPolicy(spacing, Alignments.COLUMN_ALIGNMENT, composer, 6);
            int columnHash = composer.compoundKeyHash;
            CompositionLocalMap columnLocals = composer.currentCompositionLocalScope();
            Modifier columnModifier = ModifierMaterializer.materialize(composer, modifier);
            UiNode.Companion.getClass();
            NodeFactory columnFactory = UiNodeProperties.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(columnFactory);
            } else {
                composer.useNode();
            }
            ComposeUpdater.set(UiNodeProperties.setMeasurePolicy, composer, columnPolicy);
            ComposeUpdater.set(UiNodeProperties.setCompositionLocalMap, composer, columnLocals);
            KeyHashSetter columnKeySetter = UiNodeProperties.setCompositeKeyHash;
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), columnHash)) {
                HashUtils.applyNode(columnHash, composer, columnHash, columnKeySetter);
            }
            ComposeUpdater.set(UiNodeProperties.setModifier, composer, columnModifier);
            // The loop's rows share one replace group, closed right after the loop.
            composer.startReplaceGroup(-163907770);
            // The five resource ids are fixed, and their order here is the order shown. Adding or
            // removing one changes the number of rows.
            Iterator iterator = Lists.listOf(new Integer[]{2131755710, 2131755711, 2131755712, 2131755713, 2131755709})
                    .iterator();
            while (iterator.hasNext()) {
                int textResId = ((Number) iterator.next()).intValue();
                VerticalArrangement rowDefaultArrangement = Arrangements.DEFAULT_VERTICAL;
                // Each row places the bullet and its text 6 apart on ROW_ALIGNMENT. Rows are
                // emitted in loop order without a per-id key.
                RowPolicy rowPolicy = RowPolicies.rowPolicy(new SpacedArrangement(6), Alignments.ROW_ALIGNMENT, composer, 6);
                int rowHash = composer.compoundKeyHash;
                CompositionLocalMap rowLocals = composer.currentCompositionLocalScope();
                Modifier rowModifier = ModifierMaterializer.materialize(composer, modifier);
                UiNode.Companion.getClass();
                NodeFactory rowFactory = UiNodeProperties.constructor;
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(rowFactory);
                } else {
                    composer.useNode();
                }
                ComposeUpdater.set(UiNodeProperties.setMeasurePolicy, composer, rowPolicy);
                ComposeUpdater.set(UiNodeProperties.setCompositionLocalMap, composer, rowLocals);
                KeyHashSetter rowKeySetter = UiNodeProperties.setCompositeKeyHash;
                if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), rowHash)) {
                    HashUtils.applyNode(rowHash, composer, rowHash, rowKeySetter);
                }
                ComposeUpdater.set(UiNodeProperties.setModifier, composer, rowModifier);
                CompositionLocal typographyLocal = LocalAppTheme.CURRENT;
                // The bullet is a literal character rather than a resource, so it is the same in
                // every locale.
                TextComponent.show("\u2022",
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        ((AppTypography) composer.consume(typographyLocal)).bodyStyle,
                        composer,
                        6,
                        0,
                        65534);
                TextComponent.show(ComposableFactoryText.text(textResId, composer),
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        ((AppTypography) composer.consume(typographyLocal)).bodyStyle,
                        composer,
                        0,
                        0,
                        65534);
                // end(true) closes this row's node. After the loop, end(false) closes the replace
                // group and end(true) closes the column, in that order.
                composer.end(true);
            }
            composer.end(false);
            composer.end(true);
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            // A non-null restart scope gets an IntRestartLambda built from changed and 5.
            scope.block = new IntRestartLambda(changed, 5);
        }
    }

    /**
     * Finishes a successful sign-in: busy and flagState become false, and PendingLinkStore is set
     * to null. With needsChoice, the token is held in pendingTokenState, which makes
     * OtpAuthContent draw the device-choice step, and choiceState is set true. Otherwise
     * choiceState becomes false, the token is stored, and onAuthenticated runs.
     */
    public static final void completeSignIn(FamilyStore familyStore, NoArgFunction onAuthenticated, MutableState busyState, MutableState flagState, MutableState pendingTokenState, MutableState choiceState, String token, boolean needsChoice) {
        Boolean no = Boolean.FALSE;
        busyState.setValue(no);
        flagState.setValue(no);
        PendingLinkStore.set(null);
        // Keep the token until the user picks how to continue on this device.
        if (needsChoice) {
            pendingTokenState.setValue(token);
            choiceState.setValue(Boolean.TRUE);
            return;
        }
        // Without a choice, the token is stored before onAuthenticated is invoked, so storing
        // always happens before the callback runs.
        choiceState.setValue(no);
        familyStore.store(token);
        onAuthenticated.invoke();
    }

    /**
     * Builds a device label: the model alone when it already starts with the manufacturer,
     * ignoring case; otherwise the manufacturer, a space and the model. Worked: manufacturer "foo"
     * with model "Foo One" gives "Foo One"; manufacturer "Foo" with model "One" gives "Foo One".
     */
    public static final String deviceName() {
        String model = Build.MODEL;
        // Both Build fields are checked non-null, so a null value fails here with an exception
        // naming the field.
        Intrinsics.checkNotNullExpressionValue(model, "MODEL");
        String manufacturer = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(manufacturer, "MANUFACTURER");
        if (StringMatching.startsWith(model, manufacturer, true)) {
            return model;
        }
        return ComposableFactory.concat(manufacturer, " ", model);
    }

    /**
     * Turns a request state into display text. RequestIdle gives the empty string and
     * RequestFailed gives the caller's fallbackResId string. RequestLimited uses a resource
     * formatted with its count, and API errors go through ErrorMessages.describe. The message and
     * details failures each put a fixed prefix line before their text.
     */
    public static final String describeRequestState(Context context, RequestState state, int fallbackResId) {
        if (state instanceof RequestIdle) {
            return "";
        }
        // RequestFailed is a single instance compared by equality. It is the only case that uses
        // fallbackResId.
        if (Intrinsics.areEqual(state, RequestFailed.INSTANCE)) {
            String string = context.getString(fallbackResId);
            Intrinsics.checkNotNull(string);
            return string;
        }
        if (state instanceof RequestLimited) {
            // The count is boxed and passed as the format argument of the limit string.
            String string = context.getString(2131755745, Integer.valueOf(((RequestLimited) state).count));
            Intrinsics.checkNotNull(string);
            return string;
        }
        if (state instanceof RequestApiError) {
            return ErrorMessages.describe(context, ((RequestApiError) state).error);
        }
        // The prefix and the state's message are joined with a newline, so the message always
        // starts on its own line.
        if (state instanceof RequestFailureWithMessage) {
            return ComposableFactory.concat(context.getString(2131755235), "\n", ((RequestFailureWithMessage) state).message);
        }
        // Any other RequestState subtype throws, so a new subtype needs a branch here.
        if (!(state instanceof RequestFailureWithDetails)) {
            throw new NoWhenBranchMatchedException();
        }
        return ComposableFactory.concat(context.getString(2131755743), "\n", ((RequestFailureWithDetails) state).details);
    }

    /**
     * Maps an auth result to display text. Ok gives null rather than an empty string, and the
     * rejected and unavailable singletons each map to a fixed resource.
     */
    public static final String describeAuthResult(Context context, AuthResult result) {
        if (Intrinsics.areEqual(result, AuthResultOk.INSTANCE)) {
            return null;
        }
        if (Intrinsics.areEqual(result, AuthResultRejected.INSTANCE)) {
            return context.getString(2131755309);
        }
        if (Intrinsics.areEqual(result, AuthResultUnavailable.INSTANCE)) {
            return context.getString(2131755401);
        }
        // A plain message is returned as it is, with no prefix, unlike the failure-with-message
        // case below.
        if (result instanceof AuthResultMessage) {
            return ((AuthResultMessage) result).message;
        }
        if (result instanceof AuthResultApiError) {
            return ErrorMessages.describe(context, ((AuthResultApiError) result).error);
        }
        if (result instanceof AuthResultFailureWithMessage) {
            // Shares its prefix resource with describeRequestState's message case, while the
            // details case below uses a different prefix than the request version.
            return ComposableFactory.concat(context.getString(2131755235), "\n", ((AuthResultFailureWithMessage) result).message);
        }
        // Any other AuthResult subtype throws, so a new subtype needs a branch here.
        if (!(result instanceof AuthResultFailureWithDetails)) {
            throw new NoWhenBranchMatchedException();
        }
        return ComposableFactory.concat(context.getString(2131755227), "\n", ((AuthResultFailureWithDetails) result).details);
    }
}
