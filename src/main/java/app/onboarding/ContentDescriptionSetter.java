/*
 * Supplies a localized string, chosen by the integer kind fixed at construction, to the scope
 * object passed into invoke. The context resolves the string resource, the scope and string go to
 * G0.s_2.d, and Unit is returned as the Kotlin function result.
 */
package app.onboarding;

import org.dalvenex.app.R;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ContentDescriptionSetter implements Function1 {
    /**
     * Selects the branch in invoke. Values 0 to 4 pick five distinct strings, and any other value,
     * including negatives, falls to the default, which uses the same string as 4.
     */
    public final int kind;
    public final Context context;

    /**
     * Both arguments are stored unchanged and i is not range-checked, so an out-of-range kind is
     * accepted and later takes the default branch.
     */
    public ContentDescriptionSetter(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        String string;
        switch (this.kind) {
            case 0:
                G0.i_2 semanticsScope = (G0.i_2) obj;
                // Throws if the scope is null, before any resource lookup happens.
                Intrinsics.checkNotNullParameter(semanticsScope, "$this$semantics");
                string = this.context.getString(R.string.retry);
                // The resource text is asserted non-null, so G0.s_2.d never receives a null string
                // from this class.
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                G0.s_2.d(semanticsScope, string);
                return Unit.INSTANCE;
            case 1:
                G0.i_2 semanticsScope2 = (G0.i_2) obj;
                Intrinsics.checkNotNullParameter(semanticsScope2, "$this$semantics");
                string = this.context.getString(R.string.ready_to_chat);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                G0.s_2.d(semanticsScope2, string);
                return Unit.INSTANCE;
            case 2:
                G0.i_2 semanticsScope3 = (G0.i_2) obj;
                Intrinsics.checkNotNullParameter(semanticsScope3, "$this$semantics");
                string = this.context.getString(R.string.create_owner_desc);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                G0.s_2.d(semanticsScope3, string);
                return Unit.INSTANCE;
            case 3:
                G0.i_2 semanticsScope4 = (G0.i_2) obj;
                Intrinsics.checkNotNullParameter(semanticsScope4, "$this$semantics");
                string = this.context.getString(R.string.onboarding_success_title);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                G0.s_2.d(semanticsScope4, string);
                return Unit.INSTANCE;
            case 4:
                G0.i_2 semanticsScope5 = (G0.i_2) obj;
                Intrinsics.checkNotNullParameter(semanticsScope5, "$this$semantics");
                string = this.context.getString(R.string.continue_label);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                G0.s_2.d(semanticsScope5, string);
                return Unit.INSTANCE;
            // Reached for kind 5 and above or for negative kinds, giving the same continue_label
            // text as case 4.
            default:
                G0.i_2 semanticsScope6 = (G0.i_2) obj;
                Intrinsics.checkNotNullParameter(semanticsScope6, "$this$semantics");
                string = this.context.getString(R.string.continue_label);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                G0.s_2.d(semanticsScope6, string);
                return Unit.INSTANCE;
        }
    }
}
