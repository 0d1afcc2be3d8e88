// Stand-in for the Compose runtime's Composer under the renamed name the Java code uses (dialect
// "D": only the skip check). The one composer, androidx.compose.runtime.ViewComposer, is one.
package app.compose;

public interface Composer {
    /** getSkipping(). */
    boolean canSkip();

    void skipToGroupEnd();
}
