// Stand-in for osmdroid's org.osmdroid.tileprovider.tilesource.ITileSource (osmdroid is only an
// AAR on Maven Central): a tile source by name; the map stand-in loads no tiles.
package org.osmdroid.tileprovider.tilesource;

public interface ITileSource {
    String name();
}
