/*
 * Two-argument callback that calls one of four onboarding composables again with arguments it
 * captured, chosen by kind. Its three Object fields hold different types per kind and are cast
 * back in the matching branch of invoke, so a constructor and its kind must agree with those
 * casts. The first argument of invoke is used as the composer and the second is ignored.
 */
package app.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class OnboardingLambda implements Function2 {
    /**
     * 0 calls InputRow, 1 InfoRow and 2 SingleChoiceList; any other value falls through to
     * MultiChoiceList, which casts first to a List.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int number;

    /**
     * Kind comes from the caller and is used for the list branches: first is an Integer for kind 2
     * or a List otherwise, and second holds the options or the selected set.
     */
    public OnboardingLambda(Object first, Collection collection, Function1 callback, int number, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = collection;
        this.third = callback;
        this.number = number;
    }

    /**
     * Always builds kind 1; defaults is accepted but not stored.
     */
    public OnboardingLambda(String first, int number, String third, Function0 second, int defaults) {
        this.kind = 1;
        this.first = first;
        this.number = number;
        this.third = third;
        this.second = second;
    }

    public OnboardingLambda(String first, Function1 third, Function0 second, int number) {
        this.kind = 0;
        this.first = first;
        this.third = third;
        this.second = second;
        this.number = number;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                P.o_2 composer = (P.o_2) obj;
                int updated = P.b_2.w(number | 1);
                InputScreens.InputRow((String) first, (Function1) third, (Function0) second, composer, updated);
                return Unit.INSTANCE;
            }
            case 1: {
                P.o_2 composer = (P.o_2) obj;
                // Unlike the other branches, this value is derived from 1 rather than from number,
                // and number goes to InfoRow as a plain argument.
                int updated = P.b_2.w(1);
                String text = (String) third;
                Function0 action = (Function0) second;
                InfoScreens.InfoRow((String) first, number, text, action, composer, updated);
                return Unit.INSTANCE;
            }
            case 2: {
                P.o_2 composer = (P.o_2) obj;
                int updated = P.b_2.w(number | 1);
                SelectionScreens.SingleChoiceList((Integer) first, (List) second, (Function1) third, composer, updated);
                return Unit.INSTANCE;
            }
            default: {
                P.o_2 composer = (P.o_2) obj;
                int updated = P.b_2.w(number | 1);
                Set selected = (Set) second;
                Function1 onChange = (Function1) third;
                SelectionScreens.MultiChoiceList((List) first, selected, onChange, composer, updated);
                return Unit.INSTANCE;
            }
        }
    }
}
