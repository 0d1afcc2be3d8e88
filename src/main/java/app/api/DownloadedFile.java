/*
 * Holds downloaded bytes with their mime type and compares them by content, not by array identity.
 */
package app.api;

import java.util.Arrays;

/** The bytes and mime type of a downloaded file. */
public final class DownloadedFile {
    public final byte[] data;
    public final String mime;

    /**
     * Takes mime first but stores both as given; the byte array is not copied, so the caller still
     * shares it.
     */
    public DownloadedFile(String mime, byte[] data) {
        this.data = data;
        this.mime = mime;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadedFile)) {
            return false;
        }
        DownloadedFile that = (DownloadedFile) other;
        // Arrays.equals compares the byte contents element by element, whereas plain equals on
        // arrays would only match the same array object.
        if (java.util.Arrays.equals(this.data, that.data) && kotlin.jvm.internal.Intrinsics.areEqual(this.mime, that.mime)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = Arrays.hashCode(this.data) * 31;
        return this.mime.hashCode() + hashCode;
    }

    @Override
    public final String toString() {
        String arrays = Arrays.toString(this.data);
        StringBuilder sb = new StringBuilder("DownloadedFile(data=");
        sb.append(arrays);
        sb.append(", mime=");
        return C.ComposableFactory.p(sb, this.mime, ")");
    }
}
