package app.api;

import java.util.ArrayList;

import compose.ComposableFactory;

/**
 * Immutable collection of TimeRequestEntry values with a bonus minute total and a reference date,
 * using value equality over all three.
 */
public final class TimeRequestList {
    public final int bonusMinutes;
    public final String referenceDate;
    public final ArrayList<TimeRequestEntry> requests;

    public TimeRequestList(int bonusMinutes, String referenceDate, ArrayList<TimeRequestEntry> requests) {
        this.bonusMinutes = bonusMinutes;
        this.referenceDate = referenceDate;
        this.requests = requests;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TimeRequestList) {
                TimeRequestList timeRequestList = (TimeRequestList) obj;
                // referenceDate and requests are called directly, so both must be non-null for
                // equals. List equality is element by element in order, so the same entries in
                // another order do not match.
                if (this.bonusMinutes != timeRequestList.bonusMinutes || !this.referenceDate.equals(timeRequestList.referenceDate) || !this.requests.equals(timeRequestList.requests)) return false;
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The requests hash is added last without a multiply; because a list hash depends on
        // order, reordering entries changes it.
        return this.requests.hashCode() + ComposableFactory.mixString(this.referenceDate, Integer.hashCode(this.bonusMinutes) * 31, 31);
    }

    @Override
    public final String toString() {
        return "TimeRequestList(bonusMinutes=" + this.bonusMinutes + ", referenceDate=" + this.referenceDate + ", requests=" + this.requests + ")";
    }
}
