// Stand-in for activity-compose's ManagedActivityResultLauncher under the shortened name the Java
// code uses (a type only): every launcher of the stand-in (activity.ResultLauncher) is one.
package d;

public interface j {
}
