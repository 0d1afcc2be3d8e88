// Stand-in for Compose foundation's PaddingValues under the shortened name the Java code uses (a
// Scaffold's inner padding); the stand-in's androidx.compose.foundation.layout.PaddingValues is one.
package z;

public interface H_2 {
}
