// Stand-in for Compose runtime's CompositionLocal under a name the Java code uses (a type only); the stand-in's
// DerivedCompositionLocal is one (the locals the Java code reads by these names are such).
package app.runtime;

public interface CompositionLocal {
}
