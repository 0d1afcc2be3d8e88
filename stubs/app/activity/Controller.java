// Stand-in for activity-compose's ManagedActivityResultLauncher under a renamed name the Java code
// uses (a type only): every launcher of the stand-in (activity.ResultLauncher) is one.
package app.activity;

public interface Controller {
}
