/*
 * Renders one text label inside a button's content slot, choosing the label text and, for three
 * variants, its color from an id fixed when the instance is built. invoke switches on that id.
 * Every branch casts its three arguments to a button scope, a Composer and a flags number, and
 * rejects a null scope. It then either lets the composer skip the group or resolves a string
 * resource through the composer and passes it to TextComponent.render. Every branch returns
 * Unit.INSTANCE, so callers use the call only for its effect on the composition.
 */
package app.onboarding;

import app.animation.TextComponent;
import app.compose.Composer;
import app.functions.ThreeArgFunction;
import app.res.StringResources;
import app.ui.ButtonScope;
import kotlin.jvm.internal.Intrinsics;
import app.util.Unit;

/**
 * The only per-instance state is the branch id. One instance per id is therefore enough, and the
 * shared constants below can be handed to any caller that expects a three-argument function.
 */
public final class ButtonLabelComposable implements ThreeArgFunction {
    /**
     * Each constant selects the case of the same number in invoke, and INSTANCE holds id 0.
     * INSTANCE$22 has no case of its own, so it runs the default branch.
     */
    public static final ButtonLabelComposable INSTANCE = new ButtonLabelComposable(0);
    public static final ButtonLabelComposable INSTANCE$1 = new ButtonLabelComposable(1);
    public static final ButtonLabelComposable INSTANCE$10 = new ButtonLabelComposable(10);
    public static final ButtonLabelComposable INSTANCE$11 = new ButtonLabelComposable(11);
    public static final ButtonLabelComposable INSTANCE$12 = new ButtonLabelComposable(12);
    public static final ButtonLabelComposable INSTANCE$13 = new ButtonLabelComposable(13);
    public static final ButtonLabelComposable INSTANCE$14 = new ButtonLabelComposable(14);
    public static final ButtonLabelComposable INSTANCE$15 = new ButtonLabelComposable(15);
    public static final ButtonLabelComposable INSTANCE$16 = new ButtonLabelComposable(16);
    public static final ButtonLabelComposable INSTANCE$17 = new ButtonLabelComposable(17);
    public static final ButtonLabelComposable INSTANCE$18 = new ButtonLabelComposable(18);
    public static final ButtonLabelComposable INSTANCE$19 = new ButtonLabelComposable(19);
    public static final ButtonLabelComposable INSTANCE$2 = new ButtonLabelComposable(2);
    public static final ButtonLabelComposable INSTANCE$20 = new ButtonLabelComposable(20);
    public static final ButtonLabelComposable INSTANCE$21 = new ButtonLabelComposable(21);
    public static final ButtonLabelComposable INSTANCE$22 = new ButtonLabelComposable(22);
    public static final ButtonLabelComposable INSTANCE$3 = new ButtonLabelComposable(3);
    public static final ButtonLabelComposable INSTANCE$4 = new ButtonLabelComposable(4);
    public static final ButtonLabelComposable INSTANCE$5 = new ButtonLabelComposable(5);
    public static final ButtonLabelComposable INSTANCE$6 = new ButtonLabelComposable(6);
    public static final ButtonLabelComposable INSTANCE$7 = new ButtonLabelComposable(7);
    public static final ButtonLabelComposable INSTANCE$8 = new ButtonLabelComposable(8);
    public static final ButtonLabelComposable INSTANCE$9 = new ButtonLabelComposable(9);
    /**
     * Read on every invoke call. It is final and set only by the constructor, so a given instance
     * always renders the same label.
     */
    public final /* synthetic */ int $r8$classId;

    /**
     * The id is not range-checked: any value outside 0..21, negative ones included, falls through
     * to the default branch.
     */
    public /* synthetic */ ButtonLabelComposable(int i) {
        this.$r8$classId = i;
    }

    /**
     * Argument order is scope, composer, flags. A wrong type in any position throws
     * ClassCastException before anything renders, and a null third argument fails when intValue is
     * called.
     */
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The choice of label depends only on the constructor id, never on the arguments.
        switch (this.$r8$classId) {
            // A text-button label. Its string id is also used by cases 8 and 18, so changing the
            // text for this case alone means giving it a different id.
            case 0:
                ButtonScope TextButton = (ButtonScope) obj;
                Composer $composer = (Composer) obj2;
                int intValue = ((Number) obj3).intValue();
                // Fails at once with Kotlin's null-parameter error, naming the receiver, when the
                // scope is null. Apart from this check, the branch never uses the scope.
                Intrinsics.checkNotNullParameter(TextButton, "$this$TextButton");
                // Skips only when the flags have bit 0 clear and bit 4 set and the composer allows
                // skipping. Flags 16 give 16 & 17 = 16 and skip if canSkip() is true, while flags
                // 17 or 0 give 17 or 0 and always render.
                if ((intValue & 17) == 16 && $composer.canSkip()) {
                    // Moves the composer past this group so the content emitted earlier stays in
                    // place instead of being rendered again.
                    $composer.skipToGroupEnd();
                } else {
                    // Every argument besides the text and composer is left null, zero or false,
                    // and the trailing ints match the other plain-color branches. Those plain
                    // calls therefore differ only in their string id.
                    TextComponent.render(StringResources.getString(2131755072, $composer), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer, 0, 0, 131070);
                }
                // The result is the same whether the branch skipped or rendered.
                return Unit.INSTANCE;
            // An outlined-button label whose string id no other case uses.
            case 1:
                ButtonScope OutlinedButton = (ButtonScope) obj;
                Composer $composer2 = (Composer) obj2;
                int intValue2 = ((Number) obj3).intValue();
                // The checked name changes with the button kind, but the check behaves the same in
                // every branch.
                Intrinsics.checkNotNullParameter(OutlinedButton, "$this$OutlinedButton");
                // Same skip rule as case 0. The flags value only decides skip versus render, never
                // which label.
                if ((intValue2 & 17) == 16 && $composer2.canSkip()) {
                    $composer2.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755045, $composer2), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer2, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // A text-button label with a string id used only here.
            case 2:
                ButtonScope TextButton2 = (ButtonScope) obj;
                Composer $composer3 = (Composer) obj2;
                int intValue3 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(TextButton2, "$this$TextButton");
                if ((intValue3 & 17) == 16 && $composer3.canSkip()) {
                    $composer3.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755688, $composer3), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer3, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // The first plain-button branch; its string id is used by no other case.
            case 3:
                ButtonScope Button = (ButtonScope) obj;
                Composer $composer4 = (Composer) obj2;
                int intValue4 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(Button, "$this$Button");
                if ((intValue4 & 17) == 16 && $composer4.canSkip()) {
                    $composer4.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755042, $composer4), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer4, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // A text-button label shared with cases 15 and 16. Those three branches make identical
            // calls, so they render the same text.
            case 4:
                ButtonScope TextButton3 = (ButtonScope) obj;
                Composer $composer5 = (Composer) obj2;
                int intValue5 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(TextButton3, "$this$TextButton");
                if ((intValue5 & 17) == 16 && $composer5.canSkip()) {
                    $composer5.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755121, $composer5), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer5, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // A text-button label whose string id appears only in this case.
            case 5:
                ButtonScope TextButton4 = (ButtonScope) obj;
                Composer $composer6 = (Composer) obj2;
                int intValue6 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(TextButton4, "$this$TextButton");
                if ((intValue6 & 17) == 16 && $composer6.canSkip()) {
                    $composer6.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755573, $composer6), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer6, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // A plain-button label with a string id unique to this case.
            case 6:
                ButtonScope Button2 = (ButtonScope) obj;
                Composer $composer7 = (Composer) obj2;
                int intValue7 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(Button2, "$this$Button");
                if ((intValue7 & 17) == 16 && $composer7.canSkip()) {
                    $composer7.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755757, $composer7), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer7, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // The second outlined-button branch; its string id is not reused elsewhere.
            case 7:
                ButtonScope OutlinedButton2 = (ButtonScope) obj;
                Composer $composer8 = (Composer) obj2;
                int intValue8 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(OutlinedButton2, "$this$OutlinedButton");
                if ((intValue8 & 17) == 16 && $composer8.canSkip()) {
                    $composer8.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755271, $composer8), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer8, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // Produces exactly the same render call as cases 0 and 18, so these ids give the same
            // output.
            case 8:
                ButtonScope TextButton5 = (ButtonScope) obj;
                Composer $composer9 = (Composer) obj2;
                int intValue9 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(TextButton5, "$this$TextButton");
                if ((intValue9 & 17) == 16 && $composer9.canSkip()) {
                    $composer9.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755072, $composer9), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer9, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // A plain-button label that case 19 repeats with the same id and arguments.
            case 9:
                ButtonScope Button3 = (ButtonScope) obj;
                Composer $composer10 = (Composer) obj2;
                int intValue10 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(Button3, "$this$Button");
                if ((intValue10 & 17) == 16 && $composer10.canSkip()) {
                    $composer10.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755717, $composer10), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer10, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // A plain-button label in the default color. Case 12 shows the same text on an
            // outlined button in accentSecondary.
            case 10:
                ButtonScope Button4 = (ButtonScope) obj;
                Composer $composer11 = (Composer) obj2;
                int intValue11 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(Button4, "$this$Button");
                if ((intValue11 & 17) == 16 && $composer11.canSkip()) {
                    $composer11.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755626, $composer11), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer11, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // A plain-button label with a string id found in no other case.
            case 11:
                ButtonScope Button5 = (ButtonScope) obj;
                Composer $composer12 = (Composer) obj2;
                int intValue12 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(Button5, "$this$Button");
                if ((intValue12 & 17) == 16 && $composer12.canSkip()) {
                    $composer12.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755616, $composer12), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer12, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // Outlined variant of case 10's text. It is one of the three branches that set a text
            // color.
            case 12:
                ButtonScope OutlinedButton3 = (ButtonScope) obj;
                Composer $composer13 = (Composer) obj2;
                int intValue13 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(OutlinedButton3, "$this$OutlinedButton");
                if ((intValue13 & 17) == 16 && $composer13.canSkip()) {
                    $composer13.skipToGroupEnd();
                } else {
                    // The third argument is VerifyColorsKt.accentSecondary instead of 0, and the
                    // 384 and 131066 ints replace the plain branches' 0 and 131070. Case 14 uses
                    // this same color and int pair.
                    TextComponent.render(StringResources.getString(2131755626, $composer13), null, VerifyColorsKt.accentSecondary, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer13, 384, 0, 131066);
                }
                return Unit.INSTANCE;
            // A plain-button label whose text case 14 repeats in color on an outlined button.
            case 13:
                ButtonScope Button6 = (ButtonScope) obj;
                Composer $composer14 = (Composer) obj2;
                int intValue14 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(Button6, "$this$Button");
                if ((intValue14 & 17) == 16 && $composer14.canSkip()) {
                    $composer14.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755584, $composer14), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer14, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // Outlined, colored counterpart of case 13, using the same string id.
            case 14:
                ButtonScope OutlinedButton4 = (ButtonScope) obj;
                Composer $composer15 = (Composer) obj2;
                int intValue15 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(OutlinedButton4, "$this$OutlinedButton");
                if ((intValue15 & 17) == 16 && $composer15.canSkip()) {
                    $composer15.skipToGroupEnd();
                } else {
                    // Same color and trailing ints as case 12, so only the string id differs
                    // between the two calls.
                    TextComponent.render(StringResources.getString(2131755584, $composer15), null, VerifyColorsKt.accentSecondary, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer15, 384, 0, 131066);
                }
                return Unit.INSTANCE;
            // Identical to case 4.
            case 15:
                ButtonScope TextButton6 = (ButtonScope) obj;
                Composer $composer16 = (Composer) obj2;
                int intValue16 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(TextButton6, "$this$TextButton");
                if ((intValue16 & 17) == 16 && $composer16.canSkip()) {
                    $composer16.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755121, $composer16), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer16, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // Another identical copy of case 4's text-button label.
            case 16:
                ButtonScope TextButton7 = (ButtonScope) obj;
                Composer $composer17 = (Composer) obj2;
                int intValue17 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(TextButton7, "$this$TextButton");
                if ((intValue17 & 17) == 16 && $composer17.canSkip()) {
                    $composer17.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755121, $composer17), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer17, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // The only branch that uses surfaceTint as the text color; its string id is unique.
            case 17:
                ButtonScope TextButton8 = (ButtonScope) obj;
                Composer $composer18 = (Composer) obj2;
                int intValue18 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(TextButton8, "$this$TextButton");
                if ((intValue18 & 17) == 16 && $composer18.canSkip()) {
                    $composer18.skipToGroupEnd();
                } else {
                    // Passes VerifyColorsKt.surfaceTint with the same trailing ints as cases 12
                    // and 14, so apart from the string id only the color differs from those
                    // colored calls.
                    TextComponent.render(StringResources.getString(2131755355, $composer18), null, VerifyColorsKt.surfaceTint, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer18, 384, 0, 131066);
                }
                return Unit.INSTANCE;
            // Same output as cases 0 and 8.
            case 18:
                ButtonScope TextButton9 = (ButtonScope) obj;
                Composer $composer19 = (Composer) obj2;
                int intValue19 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(TextButton9, "$this$TextButton");
                if ((intValue19 & 17) == 16 && $composer19.canSkip()) {
                    $composer19.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755072, $composer19), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer19, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // Repeats case 9 exactly.
            case 19:
                ButtonScope Button7 = (ButtonScope) obj;
                Composer $composer20 = (Composer) obj2;
                int intValue20 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(Button7, "$this$Button");
                if ((intValue20 & 17) == 16 && $composer20.canSkip()) {
                    $composer20.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755717, $composer20), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer20, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // A text-button label whose string id appears in no other case.
            case 20:
                ButtonScope TextButton10 = (ButtonScope) obj;
                Composer $composer21 = (Composer) obj2;
                int intValue21 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(TextButton10, "$this$TextButton");
                if ((intValue21 & 17) == 16 && $composer21.canSkip()) {
                    $composer21.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755415, $composer21), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer21, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // A plain-button label with a string id no other case shares.
            case 21:
                ButtonScope Button8 = (ButtonScope) obj;
                Composer $composer22 = (Composer) obj2;
                int intValue22 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(Button8, "$this$Button");
                if ((intValue22 & 17) == 16 && $composer22.canSkip()) {
                    $composer22.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755588, $composer22), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer22, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // Reached by INSTANCE$22 and by any id not listed above. It renders a plain-button
            // label with its own string id, so a mistyped id silently shows this text instead of
            // failing.
            default:
                ButtonScope Button9 = (ButtonScope) obj;
                Composer $composer23 = (Composer) obj2;
                int intValue23 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(Button9, "$this$Button");
                if ((intValue23 & 17) == 16 && $composer23.canSkip()) {
                    $composer23.skipToGroupEnd();
                } else {
                    TextComponent.render(StringResources.getString(2131755825, $composer23), null, 0, 0, null, null, 0, null, 0, 0, false, 0, 0, null, $composer23, 0, 0, 131070);
                }
                return Unit.INSTANCE;
        }
    }
}
