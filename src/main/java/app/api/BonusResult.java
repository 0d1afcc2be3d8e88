/*
 * Immutable value holding a bonus minute count, a date string and an optional LatestRequest,
 * compared and hashed field by field in declaration order.
 */
package app.api;

import compose.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class BonusResult {
    public final int bonusMinutes;
    public final String date;
    public final LatestRequest latest;

    public BonusResult(int bonusMinutes, String date, LatestRequest latestRequest) {
        this.bonusMinutes = bonusMinutes;
        this.date = date;
        this.latest = latestRequest;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BonusResult)) {
            return false;
        }
        BonusResult bonusResult = (BonusResult) obj;
        // The int is checked first; date and latest then compare null-safely, so a null latest
        // only equals another null.
        if (this.bonusMinutes != bonusResult.bonusMinutes) {
            return false;
        }
        if (!Intrinsics.areEqual(this.date, bonusResult.date)) {
            return false;
        }
        return Intrinsics.areEqual(this.latest, bonusResult.latest);
    }

    @Override
    public final int hashCode() {
        // The seed is bonusMinutes' hash times 31, which ComposableFactory.mixString combines with
        // date and the factor 31; the nullable latest then adds its own hash, or 0 when null, with
        // no further multiply.
        int hash = ComposableFactory.mixString(this.date, Integer.hashCode(this.bonusMinutes) * 31, 31);
        LatestRequest latestRequest = this.latest;
        return hash + (latestRequest == null ? 0 : latestRequest.hashCode());
    }

    @Override
    public final String toString() {
        return "BonusResult(bonusMinutes=" + this.bonusMinutes + ", date=" + this.date + ", latest=" + this.latest + ")";
    }
}
