// Stand-in for Compose foundation's Arrangement.spacedBy(dp) under a renamed name the Java code uses.
package app.layout;

public class SpacedArrangement extends z.g_2 {
    public SpacedArrangement(float dp) {
        super(dp);
    }
}
