/*
 * Receiver of a delivered result; ResultDispatcher kind 0 passes its requestCode as resultCode.
 */
package app.result;

import java.io.Serializable;

public interface ResultCallback {
    void onCancelled();

    void onResult(int resultCode, Serializable data);
}
