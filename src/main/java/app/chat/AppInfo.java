/*
 * Immutable value that pairs an app's package name with its display label; launchable-app listing
 * builds it and the label ordering sorts it.
 */
package app.chat;

import java.util.Objects;

public final class AppInfo {

    public final String packageName;

    public final String label;

    public AppInfo(String packageName, String label) {
        super();
        this.packageName = packageName;
        this.label = label;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppInfo)) {
            return false;
        }
        AppInfo that = (AppInfo) other;
        if (!Objects.equals(this.packageName, that.packageName)) {
            return false;
        }
        if (!Objects.equals(this.label, that.label)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The package name hash is multiplied by 31 and the label hash is added, so two instances
        // equal under equals hash alike; for example "a" and "b" give 97*31+98 = 3105.
        int i2 = (this.packageName.hashCode() * 31) + this.label.hashCode();
        return i2;
    }

    @Override
    public final String toString() {
        return "AppInfo(packageName=" + this.packageName + ", label=" + this.label + ")";
    }
}
