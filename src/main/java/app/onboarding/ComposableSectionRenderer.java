/*
 * Renders a card's body text in one of two shapes picked by kind. Kind 6 draws each item of the
 * list as its own text line. Every other kind draws the single text string. Both shapes use the
 * same modifier.
 */
package app.onboarding;

import java.util.List;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * A card's content, chosen by kind: 2 a banner's text, 6 the recovery codes, one per line.
 */
public final class ComposableSectionRenderer implements Function3 {
    public final int kind;
    public final String text;
    public final List items;

    public ComposableSectionRenderer(int kind, String text) {
        this.kind = kind;
        this.text = text;
        this.items = null;
    }

    /**
     * Each constructor leaves the other field null, so kind 6 needs this list constructor and
     * every other kind the text one, or the render hits a null.
     */
    public ComposableSectionRenderer(int kind, List items) {
        this.kind = kind;
        this.text = null;
        this.items = items;
    }

    @Override
    public Object invoke(Object scope, Object c, Object changed) {
        Composer composer = (Composer) c;
        Object padded = androidx.compose.foundation.layout.b_2.f(b0.n_2.a, 16);
        if (kind == 6) {
            composer.startReplaceGroup(-1880192353);
            // An empty list draws no lines, and each item is cast to String, so any other item
            // type throws.
            for (Object code : items) {
                M.B1_2.b((String) code, padded, 0L, 0L, null, N0.q_2.c, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131004);
            }
            composer.endReplaceGroup();
        } else {
            M.B1_2.b(text, padded, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131068);
        }
        return Unit.INSTANCE;
    }
}
