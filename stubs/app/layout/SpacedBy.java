// Stand-in for Compose foundation's Arrangement.spacedBy(dp) under a renamed name the Java code uses.
package app.layout;

public class SpacedBy extends SpacedArrangement {
    public SpacedBy(float dp) {
        super(dp);
    }
}
