/*
 * Process-wide lazy holder for one c_2. The first getInstance call builds it from the application
 * context, or from the given context when that is null, under the holder's monitor. Later calls
 * return the same object whatever context they pass.
 */
package app.shared;

import B4.c_2;

import android.content.Context;

public final class SharedHolder {
    public static final SharedHolder instance;
    public c_2 cached;

    static {
        SharedHolder holder = new SharedHolder();
        holder.cached = null;
        instance = holder;
    }

    public static c_2 getInstance(Context context) {
        SharedHolder holder = instance;
        c_2 result;
        synchronized (holder) {
            if (holder.cached == null) {
                Context ctx = context;
                if (context.getApplicationContext() != null) {
                    ctx = context.getApplicationContext();
                }

                holder.cached = new c_2(ctx, (byte) 0);
            }

            result = holder.cached;
        }

        return result;
    }
}
