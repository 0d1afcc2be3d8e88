// Stand-in for Compose runtime's ProvidableCompositionLocal under a name the Java code uses (a type only); the stand-in's
// DerivedCompositionLocal is one (the locals the Java code reads by these names are such).
package P;

public interface T0_2 {
}
