package app.util;

/**
 * Picked content handed to the attachment jobs: its bytes (ChatStore re-encodes an image's bytes
 * as a JPEG before upload).
 */
public final class ImageSource<T> {
    public final T bytes;

    public ImageSource(T bytes) {
        this.bytes = bytes;
    }
}
