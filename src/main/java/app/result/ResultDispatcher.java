/*
 * Runnable that delivers one result, with kind chosen at construction. Kind 0 calls onResult on
 * the callback of an HttpResponse target. Kind 1 looks the request code up on a c.i_2 target, then
 * delivers the value or keeps it. Any other kind reports an IntentSender failure to that target.
 */
package app.result;

import android.content.Intent;
import android.content.IntentSender;

import java.io.Serializable;

/**
 * Posted task; {@code kind} chooses which result delivery runs.
 */
public final class ResultDispatcher implements Runnable {
    public final int kind;
    public final int requestCode;
    public final Object target;
    public final Object payload;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ResultCallback) ((HttpResponse) target).callback).onResult(requestCode, (Serializable) payload);
                return;
            case 1:
                Serializable obj = (Serializable) ((f1.d_2) payload).e;
                c.i_2 key = (c.i_2) target;
                // A request code with no entry in key.a is dropped without delivery.
                String resultKey = (String) key.a.get(requestCode);
                if (resultKey != null) {
                    f.c_2 type = (f.c_2) key.e.get(resultKey);
                    if ((type != null ? type.a : null) == null) {
                        // nobody is listening yet, so the result is kept until a callback is registered
                        key.g.remove(resultKey);
                        key.f_3.put(resultKey, obj);
                    } else {
                        f.b_2 listener = type.a;
                        // The value reaches the listener only if the key was still in key.d;
                        // otherwise it is discarded.
                        if (key.d.remove(resultKey)) {
                            listener.c(obj);
                        }
                    }
                }
                return;
            default:
                ((c.i_2) target).a(requestCode, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) payload));
                return;
        }
    }

    /**
     * Arguments come as requestCode, kind, target, payload, an order that differs from the field
     * declarations.
     */
    public ResultDispatcher(int requestCode, int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.requestCode = requestCode;
        this.payload = payload;
    }
}
