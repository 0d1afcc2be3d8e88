/*
 * Immutable wrapper for a minute count whose equality and hash depend only on that count.
 * Instances with equal minutes are therefore interchangeable in sets and as map keys.
 */
package app.onboarding;

import app.common.ComposableFactory;

/**
 * Value holder for a plain duration in minutes.
 */
public final class PlainMinutes {

    public final int minutes;

    public PlainMinutes(int minutes) {
        this.minutes = minutes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof PlainMinutes)) {
            return false;
        }
        PlainMinutes that = (PlainMinutes) obj;
        return this.minutes == that.minutes;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so equal minutes always hash equally.
        return Integer.hashCode(this.minutes);
    }

    @Override
    public String toString() {
        return ComposableFactory.appendIntAndFinish(new StringBuilder("Plain(minutes="), minutes, ")");
    }
}
