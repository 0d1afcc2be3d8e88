/*
 * Adapts a JSONArray into a one-argument function from a boxed Integer index to the string at that
 * index.
 */
package app.api;

import app.functions.OneArgFunction;
import org.json.JSONArray;

public final class JsonStringMapper implements OneArgFunction {
    public final int kind;
    public final JSONArray array;

    public JsonStringMapper(JSONArray array, int kind) {
        this.kind = kind;
        this.array = array;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // The argument must be an Integer. Any other type throws ClassCastException, and null
        // throws on unboxing. Both switch branches call org.json's optString, which returns an
        // empty string rather than throwing when the index has no value.
        int index = ((Integer) obj).intValue();
        switch (kind) {
            case 0:
                String value = this.array.optString(index);
                return value;
            default:
                String defaultValue = this.array.optString(index);
                return defaultValue;
        }
    }
}
