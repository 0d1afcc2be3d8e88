// Stand-in for androidx.activity's ActivityResultLauncher (not served), under the name the code
// uses where it launches an Intent (the VPN consent): launch(input).
package activity;

public abstract class ResultLauncher {
    public abstract void launch(Object input);

    public abstract void unregister();
}
