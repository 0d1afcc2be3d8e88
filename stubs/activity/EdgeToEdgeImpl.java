// Stand-in for androidx.activity's EdgeToEdgeBase (internal, not served): what enableEdgeToEdge()
// does on a device below API 28 (nothing but the bar colours); setUp(statusStyle, navStyle, window,
// view, statusBarIsDark, navigationBarIsDark) and adjustLayout(window) (adjustLayoutInDisplayCutoutMode).
package activity;

import android.view.View;
import android.view.Window;

public class EdgeToEdgeImpl {
    public void setUp(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view,
                      boolean statusBarIsDark, boolean navigationBarIsDark) {
        window.setStatusBarColor(statusBarStyle.getScrimWithEnforcedContrast(statusBarIsDark));
        window.setNavigationBarColor(navigationBarStyle.getScrimWithEnforcedContrast(navigationBarIsDark));
    }

    public void adjustLayout(Window window) {
    }
}
