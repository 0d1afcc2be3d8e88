/*
 * Draws one button whose click handler is a DismissAction built from the stored content callback,
 * the shared state and an index taken from this object's index. The index also picks the label.
 * Index 0 uses a lambda from ComposableSingletons3, index 1 uses ButtonLabels.secondLabel, and
 * every other value behaves like 2 and uses ButtonLabels.thirdLabel. The click handler is cached
 * in the composition, so recompositions reuse it until a different content callback instance
 * arrives. The three branches differ only in the index passed to DismissAction and in the label.
 */
package app.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import app.animation.ButtonComponent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Button whose click runs a DismissAction; the index picks the action and the label. */
public final class ContentComposable implements Function2 {
    /**
     * Picks both the DismissAction variant and the label; any value other than 0 or 1 falls into
     * the default branch.
     */
    public final int index;
    public final Function1 content;
    /**
     * Passed unchanged into every DismissAction this object creates.
     */
    public final P.Y_2 state;

    public ContentComposable(Function1 content, P.Y_2 state, int index) {
        this.index = index;
        this.content = content;
        this.state = state;
    }

    @Override
    public final Object invoke(Object c, Object flags) {
        switch (index) {
            case 0: {
                Composer composer = (Composer) c;
                // The low two bits equal 2 when the caller reports no changed input; if the
                // composer can also skip, the earlier output is kept and no button is emitted
                // again.
                if ((((Number) flags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The replaceable group brackets the remember step so its slot stays aligned
                    // from one recomposition to the next.
                    composer.startReplaceableGroup(-1633490746);
                    Function1 content = this.content;
                    boolean contentChanged = composer.changedInstance(content);
                    Object remembered = composer.rememberedValue();
                    // A new action is built on first composition, when the remembered value is the
                    // Empty sentinel, or when content is a different instance; otherwise the
                    // cached one is reused, so the button keeps a stable onClick.
                    if (contentChanged || remembered == Composer.Companion.getEmpty()) {
                        remembered = new DismissAction(content, state, 0);
                        composer.updateRememberedValue(remembered);
                    }

                    Function0 onClick = (Function0) remembered;
                    composer.endReplaceableGroup();
                    ButtonComponent.show(
                            onClick, null, false, null, null, null,
                            null, null, ComposableSingletons3.lambda9,
                            composer, 805306368, 510
                    );
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) c;
                if ((((Number) flags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceableGroup(-1633490746);
                    Function1 content = this.content;
                    boolean contentChanged = composer.changedInstance(content);
                    Object remembered = composer.rememberedValue();
                    if (contentChanged || remembered == Composer.Companion.getEmpty()) {
                        // Passes 1, so the action matches this branch's label.
                        remembered = new DismissAction(content, state, 1);
                        composer.updateRememberedValue(remembered);
                    }

                    Function0 onClick = (Function0) remembered;
                    composer.endReplaceableGroup();
                    ButtonComponent.show(
                            onClick, null, false, null, null, null,
                            null, null, ButtonLabels.secondLabel,
                            composer, 805306368, 510
                    );
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) c;
                if ((((Number) flags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceableGroup(-1633490746);
                    Function1 content = this.content;
                    boolean contentChanged = composer.changedInstance(content);
                    Object remembered = composer.rememberedValue();
                    if (contentChanged || remembered == Composer.Companion.getEmpty()) {
                        // Always passes 2, even when the stored index is larger, so every index
                        // above 1 yields the same action and label.
                        remembered = new DismissAction(content, state, 2);
                        composer.updateRememberedValue(remembered);
                    }

                    Function0 onClick = (Function0) remembered;
                    composer.endReplaceableGroup();
                    ButtonComponent.show(
                            onClick, null, false, null, null, null,
                            null, null, ButtonLabels.thirdLabel,
                            composer, 805306368, 510
                    );
                }
                return Unit.INSTANCE;
            }
        }
    }
}
