/*
 * Page of sessions with a multi-device flag and a limit, equal when all three match. The sessions
 * list is a raw ArrayList stored by reference, so its element type is not checked here and changes
 * to the caller's list show through this object.
 */
package app.api;

import java.util.ArrayList;

/** One page of sessions, with the multi-device flag and the limit. */
public final class SessionsPage {
    public final ArrayList sessions;
    public final boolean multiDeviceEnabled;
    public final int limit;

    /**
     * The argument order is limit, sessions, flag, which differs from the field order.
     */
    public SessionsPage(int limit, ArrayList sessions, boolean multiDeviceEnabled) {
        this.sessions = sessions;
        this.multiDeviceEnabled = multiDeviceEnabled;
        this.limit = limit;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionsPage)) {
            return false;
        }
        SessionsPage that = (SessionsPage) other;
        if (this.sessions.equals(that.sessions) && this.multiDeviceEnabled == that.multiDeviceEnabled && this.limit == that.limit) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The limit's hash is added last, on top of the folded sessions hash and flag.
        return Integer.hashCode(this.limit) + l.HashUtils.c(this.sessions.hashCode() * 31, 31, this.multiDeviceEnabled);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SessionsPage(sessions=");
        sb.append(this.sessions);
        sb.append(", multiDeviceEnabled=");
        sb.append(this.multiDeviceEnabled);
        sb.append(", limit=");
        return C.ComposableFactory.n(sb, this.limit, ")");
    }
}
