// Stand-in for osmdroid's org.osmdroid.tileprovider.tilesource.TileSourceFactory (osmdroid is only
// an AAR on Maven Central): the named tile sources the code picks (MAPNIK), names only.
package org.osmdroid.tileprovider.tilesource;

public final class TileSourceFactory {
    public static final ITileSource MAPNIK = () -> "Mapnik";

    private TileSourceFactory() {
    }
}
