/*
 * LRU cache of byte arrays whose size is counted in bytes, so maxSize is a byte budget.
 */
package app.chat;

import android.util.LruCache;

public final class ByteCache extends LruCache<String, byte[]> {

    public ByteCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(String key, byte[] value) {
        return value.length;
    }
}
