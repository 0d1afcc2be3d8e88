/*
 * Immutable place given by latitude, longitude and radiusM, with value equality and a static copy
 * helper that replaces only some of the three values.
 */
package app.api;

public final class PlaceConfig {
    public final double latitude;
    public final double longitude;
    public final double radiusM;

    public PlaceConfig(double latitude, double longitude, double radiusM) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radiusM = radiusM;
    }

    // each set bit of mask takes that value from placeConfig instead of the argument
    public static PlaceConfig copy(PlaceConfig placeConfig, double latitude, double longitude, double radiusM, int mask) {
        // For example, mask 5 (bits 1 and 4) keeps latitude and radiusM from placeConfig and uses
        // only the longitude argument. Mask 0 takes all three arguments, but placeConfig must
        // still be non-null because of the getClass call below.
        if ((mask & 1) != 0) {
            latitude = placeConfig.latitude;
        }
        if ((mask & 2) != 0) {
            longitude = placeConfig.longitude;
        }
        if ((mask & 4) != 0) {
            radiusM = placeConfig.radiusM;
        }
        placeConfig.getClass();
        return new PlaceConfig(latitude, longitude, radiusM);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaceConfig)) {
            return false;
        }
        PlaceConfig placeConfig = (PlaceConfig) obj;
        // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0, which
        // keeps equals consistent with Double.hashCode.
        if (Double.compare(this.latitude, placeConfig.latitude) != 0) {
            return false;
        }
        if (Double.compare(this.longitude, placeConfig.longitude) != 0) {
            return false;
        }
        return Double.compare(this.radiusM, placeConfig.radiusM) == 0;
    }

    @Override
    public final int hashCode() {
        // Computes ((hash(latitude) * 31) + hash(longitude)) * 31 + hash(radiusM), so swapping
        // latitude and longitude gives a different hash.
        return Double.hashCode(this.radiusM) + ((Double.hashCode(this.longitude) + (Double.hashCode(this.latitude) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "PlaceConfig(latitude=" + this.latitude + ", longitude=" + this.longitude + ", radiusM=" + this.radiusM + ")";
    }
}
