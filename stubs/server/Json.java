// Part of the stand-in for the app's backend, which can't be had here: a small in-memory server
// (see StandInServer). Android's org.json (the one inside android-all) declares the checked
// JSONException on every put; this JSONObject's puts chain without it.
package server;

import org.json.JSONException;
import org.json.JSONObject;

final class Json extends JSONObject {
    @Override
    public Json put(String name, Object value) {
        try {
            super.put(name, value);
            return this;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public Json put(String name, boolean value) {
        return put(name, (Object) value);
    }

    @Override
    public Json put(String name, int value) {
        return put(name, (Object) value);
    }

    @Override
    public Json put(String name, long value) {
        return put(name, (Object) value);
    }

    @Override
    public Json put(String name, double value) {
        return put(name, (Object) value);
    }
}
