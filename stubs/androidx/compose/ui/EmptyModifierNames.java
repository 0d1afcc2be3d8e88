// Stand-in for Compose UI's Modifier.Companion (the empty modifier) under the names the Java code
// gives it (b0.n_2.a, app.ui.FillModifier.INSTANCE, app.ui.ModifierRoot.INSTANCE,
// ui.EmptyModifier.INSTANCE): one object that is each of them, with no elements; then(other) is other.
package androidx.compose.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EmptyModifierNames implements b0.n_2, app.ui.FillModifier, app.ui.ModifierRoot, ui.EmptyModifier {
    public static final EmptyModifierNames INSTANCE = new EmptyModifierNames();

    private EmptyModifierNames() {
    }

    @Override
    public <R> R foldIn(R initial, Function2<? super R, ? super Modifier.Element, ? extends R> operation) {
        return initial;
    }

    @Override
    public boolean any(Function1<? super Modifier.Element, Boolean> predicate) {
        return false;
    }

    @Override
    public boolean all(Function1<? super Modifier.Element, Boolean> predicate) {
        return true;
    }

    @Override
    public Modifier then(Modifier other) {
        return other;
    }

    @Override
    public String toString() {
        return "Modifier";
    }
}
