package app.support;

import kotlin.jvm.functions.Function1;

import org.dalvenex.app.core.TransitionLog;

/**
 * An R8-merged lambda selected by kind. Kind 4 is ConfigStore's joinToString transform for the
 * transition log: an entry becomes "epochMs:event", the form readTransitionLog splits at the first
 * colon.
 */
public final class IndexedLambda implements Function1 {
    public final int kind;

    public IndexedLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 4: {
                TransitionLog.Entry entry = (TransitionLog.Entry) value;
                return entry.getEpochMs() + ":" + entry.getEvent();
            }
            default:
                throw new IllegalStateException("no lambda of kind " + kind);
        }
    }
}
