// Stand-in for androidx.activity's ActivityResultLauncher (not served), under the name the code
// uses where it launches an Intent (the VPN consent): launch(input). It is also the Java code's
// other names for a launcher (app.activity.Controller, d.j).
package activity;

public abstract class ResultLauncher implements app.activity.Controller, d.j {
    public abstract void launch(Object input);

    public abstract void unregister();
}
