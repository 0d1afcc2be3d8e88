/*
 * ErrorResult subtype wrapping one SessionsPage, printed as Ok(page=...), with equality and hash
 * taken from that page.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

public final class PageSuccess extends ErrorResult {
    public final SessionsPage page;

    public PageSuccess(SessionsPage page) {
        this.page = page;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageSuccess)) {
            return false;
        }
        return Intrinsics.areEqual(this.page, ((PageSuccess) obj).page);
    }

    @Override
    public final int hashCode() {
        // hashCode calls page directly, so it needs a non-null page, while equals compares
        // null-safely.
        return this.page.hashCode();
    }

    @Override
    public final String toString() {
        return "Ok(page=" + this.page + ")";
    }
}
