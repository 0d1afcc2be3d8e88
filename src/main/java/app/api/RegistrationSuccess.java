/*
 * SuspendApi outcome for a completed registration, holding a device token, child id, child name
 * and organizer e-mail, compared over all four. The constructor takes childId first, unlike the
 * field order that equals, hashCode and toString use.
 */
package app.api;

/** A successful registration: the device token, the child's id and name, and the organizer e-mail. */
public final class RegistrationSuccess implements SuspendApi {
    public final String deviceToken;
    public final int childId;
    public final String childName;
    public final String organizerEmail;

    public RegistrationSuccess(int childId, String deviceToken, String childName, String organizerEmail) {
        this.deviceToken = deviceToken;
        this.childId = childId;
        this.childName = childName;
        this.organizerEmail = organizerEmail;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegistrationSuccess)) {
            return false;
        }
        RegistrationSuccess that = (RegistrationSuccess) other;
        // deviceToken, childName and organizerEmail are compared null-safely with areEqual;
        // childId is a plain int comparison.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.deviceToken, that.deviceToken)) {
            return false;
        }
        if (this.childId != that.childId) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.childName, that.childName)) {
            return false;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.organizerEmail, that.organizerEmail)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i;
        // deviceToken is hashed directly and so must be non-null; childId and childName are folded
        // in next, and a null organizerEmail adds 0.
        int c = C.ComposableFactory.c(this.childName, l.HashUtils.b(this.childId, this.deviceToken.hashCode() * 31, 31), 31);
        String str = this.organizerEmail;
        if (str == null) {
            i = 0;
        } else {
            i = str.hashCode();
        }
        return c + i;
    }

    @Override
    public final String toString() {
        // Prints as Success(...), dropping the Registration prefix, and the text includes the
        // device token itself.
        StringBuilder sb = new StringBuilder("Success(deviceToken=");
        sb.append(this.deviceToken);
        sb.append(", childId=");
        sb.append(this.childId);
        sb.append(", childName=");
        sb.append(this.childName);
        sb.append(", organizerEmail=");
        return C.ComposableFactory.p(sb, this.organizerEmail, ")");
    }
}
