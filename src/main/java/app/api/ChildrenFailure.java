/*
 * Failure outcome under ResultMarker carrying a non-null detail message; instances are equal when
 * their detail strings are equal.
 */
package app.api;

public final class ChildrenFailure implements ResultMarker {
    public final String detail;

    public ChildrenFailure(String detail) {
        // Throws at construction on a null detail, so hashCode and equals can rely on it being
        // present.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChildrenFailure)) {
            return false;
        }
        ChildrenFailure that = (ChildrenFailure) other;
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.detail, that.detail)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.detail.hashCode();
    }

    @Override
    public final String toString() {
        // Prints as Failed(...), the label other failure types also use, so the class does not
        // show in the text.
        return C.ComposableFactory.p(new StringBuilder("Failed(detail="), this.detail, ")");
    }
}
