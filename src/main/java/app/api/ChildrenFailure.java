package app.api;

public final class ChildrenFailure implements ResultMarker {
    public final String detail;

    public ChildrenFailure(String detail) {
        L3.Intrinsics.e(detail, "detail");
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
        if (L3.Intrinsics.a(this.detail, that.detail)) {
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
        return C.ComposableFactory.p(new StringBuilder("Failed(detail="), this.detail, ")");
    }
}
