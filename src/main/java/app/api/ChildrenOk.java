/*
 * Success outcome under ResultMarker wrapping a list of child summaries. Equality and hash
 * delegate to the list's element-wise equals and hashCode.
 */
package app.api;

import java.util.ArrayList;

public final class ChildrenOk implements ResultMarker {
    public final ArrayList<ChildSummary> children;

    public ChildrenOk(ArrayList<ChildSummary> children) {
        // Keeps the given list reference, so later changes to that list show up here.
        this.children = children;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChildrenOk)) {
            return false;
        }
        ChildrenOk that = (ChildrenOk) other;
        if (this.children.equals(that.children)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.children.hashCode();
    }

    @Override
    public final String toString() {
        return "Ok(children=" + this.children + ")";
    }
}
