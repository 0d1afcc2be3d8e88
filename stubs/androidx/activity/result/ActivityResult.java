// Stand-in for androidx.activity's ActivityResult (not served): a result code and its data.
package androidx.activity.result;

import android.content.Intent;

/**
 * Serializable here, with data transient (null after deserializing); the library's is Parcelable.
 */
public final class ActivityResult implements java.io.Serializable {
    public final int resultCode;
    public final transient Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ActivityResult{resultCode=" + resultCode + ", data=" + data + "}";
    }
}
