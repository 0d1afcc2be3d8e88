/*
 * One Function1 whose behavior depends on kind, with payload holding the object that behavior
 * needs. Kinds 0 and 1 require a non-null Context argument and return the payload unchanged. Kind
 * 2 rewrites the set-valued entries of an x1.b_2 argument, using a key formatted from the current
 * time, and records how many matched. Kind 3 and the default turn a collection element or map
 * entry into text, substituting a marker when it is the owning collection or map itself.
 */
package app.onboarding;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.storage.KeyGenerator2;
import app.video.EglContextHolder;

import kotlin.collections.AbstractCollection;
import kotlin.collections.AbstractMap;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.webrtc.SurfaceViewRenderer;

public final class MultiplexFunction implements Function1 {

    public final int kind;
    public final Object payload;

    public MultiplexFunction(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            case 0:
                Context context = (Context) arg;
                Intrinsics.checkNotNullParameter(context, "it");
                SurfaceViewRenderer renderer = (SurfaceViewRenderer) payload;
                // The Context is only checked for null and never used, so every call returns the
                // same renderer instance.
                return renderer;

            case 1:
                Context ctx = (Context) arg;
                Intrinsics.checkNotNullParameter(ctx, "it");
                EglContextHolder holder = (EglContextHolder) payload;
                return holder;

            case 2: {
                x1.b_2 builder = (x1.b_2) arg;
                KeyGenerator2 generator = (KeyGenerator2) payload;
                long count = 0L;
                // Keep only the current key in each set-valued entry; drop entries that lack it.
                for (Map.Entry entry : (Set<Map.Entry>) builder.a().entrySet()) {
                    if (entry.getValue() instanceof Set) {
                        x1.d_2 key = (x1.d_2) entry.getKey();
                        Set value = (Set) entry.getValue();
                        // The time is read again for each entry, so each comparison uses the key
                        // formatted at that moment.
                        String formatted = generator.formatKey(System.currentTimeMillis());
                        // A set containing the formatted key is passed to builder.d as an
                        // unmodifiable one-element set of that key, and it is counted. A set
                        // without the key leads to builder.c on its key. Entries whose value isn't
                        // a Set are left alone.
                        if (value.contains(formatted)) {
                            Object[] elements = {formatted};
                            HashSet set = new HashSet<>(1);
                            Object element = elements[0];
                            Objects.requireNonNull(element);
                            if (!set.add(element)) {
                                throw new IllegalArgumentException("duplicate element: " + element);
                            }
                            builder.d(key, Collections.unmodifiableSet(set));
                            count += 1L;
                            continue;
                        }
                        builder.c(key);
                    }
                }
                x1.d_2 countKey = KeyGenerator2.countKey;
                // If no set matched, countKey is passed to builder.c; otherwise builder.d gets the
                // count, for example 3 when three sets held the key.
                if (count == 0L) {
                    builder.c(countKey);
                } else {
                    builder.d(countKey, count);
                }
                return null;
            }

            case 3:
                // The payload is compared by identity, not equals, so only the collection object
                // itself prints as (this Collection). A null element becomes the text null through
                // String.valueOf.
                if (arg == (AbstractCollection) payload) {
                    return "(this Collection)";
                }
                return String.valueOf(arg);

            default:
                Map.Entry entry2 = (Map.Entry) arg;
                Intrinsics.checkNotNullParameter(entry2, "it");
                AbstractMap marker = (AbstractMap) payload;
                StringBuilder sb = new StringBuilder();
                // Key and value are checked separately: an entry with key 1 whose value is the map
                // itself prints as 1=(this Map).
                if (entry2.getKey() == marker) {
                    sb.append("(this Map)");
                } else {
                    sb.append(String.valueOf(entry2.getKey()));
                }
                sb.append('=');
                if (entry2.getValue() == marker) {
                    sb.append("(this Map)");
                } else {
                    sb.append(String.valueOf(entry2.getValue()));
                }
                return sb.toString();
        }
    }
}
