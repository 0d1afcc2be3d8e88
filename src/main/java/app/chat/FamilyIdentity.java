/*
 * Immutable snapshot of this device's family membership: IDs, minor flag, organizer and family
 * name, sharing flags, account email and role. FamilyStore writes and reads it field by field.
 * copy$default builds a changed copy that keeps the fields chosen by a mask and always carries
 * accountEmail and role over. equals, hashCode and toString cover all nine fields.
 */
package app.chat;

import java.util.Objects;

public final class FamilyIdentity {

    /**
     * Nullable; FamilyStore stores null as -1 and reads any negative stored value back as null.
     */
    public final Integer membershipId;

    /**
     * Same -1/null convention as membershipId.
     */
    public final Integer deviceId;

    public final boolean isMinor;

    public final String organizerEmail;

    public final String familyName;

    public final boolean sharingEnabled;

    public final boolean sharingRequested;

    public final String accountEmail;

    public final String role;

    /**
     * Stores the arguments as given without checking them, so any of the object-typed fields may
     * be null.
     */
    public FamilyIdentity(Integer membershipId, Integer deviceId, boolean isMinor, String organizerEmail, String familyName, boolean sharingEnabled, boolean sharingRequested, String accountEmail, String role) {
        super();
        this.membershipId = membershipId;
        this.deviceId = deviceId;
        this.isMinor = isMinor;
        this.organizerEmail = organizerEmail;
        this.familyName = familyName;
        this.sharingEnabled = sharingEnabled;
        this.sharingRequested = sharingRequested;
        this.accountEmail = accountEmail;
        this.role = role;
    }

    /**
     * Copies the identity; each bit set in {@code mask} keeps the current value of that field.
     * Without bit 0x40 sharingRequested is cleared.
     */
    public static FamilyIdentity copy$default(FamilyIdentity familyIdentity, Integer membershipId, Integer deviceId, boolean isMinor, String organizerEmail, String familyName, boolean sharingEnabled, int mask) {
        // Example: mask 0x01 keeps the old membershipId, takes deviceId through sharingEnabled
        // from the arguments and sets sharingRequested to false; mask 0x7F keeps all seven masked
        // fields as they were.
        Integer newMembershipId = (mask & 1) != 0 ? familyIdentity.membershipId : membershipId;
        Integer newDeviceId = (mask & 2) != 0 ? familyIdentity.deviceId : deviceId;
        boolean newIsMinor = (mask & 4) != 0 ? familyIdentity.isMinor : isMinor;
        String newOrganizerEmail = (mask & 8) != 0 ? familyIdentity.organizerEmail : organizerEmail;
        String newFamilyName = (mask & 16) != 0 ? familyIdentity.familyName : familyName;
        boolean newSharingEnabled = (mask & 32) != 0 ? familyIdentity.sharingEnabled : sharingEnabled;
        boolean newSharingRequested = (mask & 64) != 0 ? familyIdentity.sharingRequested : false;
        // accountEmail and role have neither a parameter nor a mask bit, so a copy made here can
        // never change them.
        return new FamilyIdentity(newMembershipId, newDeviceId, newIsMinor, newOrganizerEmail, newFamilyName, newSharingEnabled, newSharingRequested, familyIdentity.accountEmail, familyIdentity.role);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FamilyIdentity)) {
            return false;
        }
        FamilyIdentity that = (FamilyIdentity) other;
        // Objects.equals lets the nullable fields match when both sides are null.
        if (!Objects.equals(this.membershipId, that.membershipId)) {
            return false;
        }
        if (!Objects.equals(this.deviceId, that.deviceId)) {
            return false;
        }
        if (this.isMinor != that.isMinor) {
            return false;
        }
        if (!Objects.equals(this.organizerEmail, that.organizerEmail)) {
            return false;
        }
        if (!Objects.equals(this.familyName, that.familyName)) {
            return false;
        }
        if (this.sharingEnabled != that.sharingEnabled) {
            return false;
        }
        // sharingRequested takes part in equality, so a copy made without mask bit 0x40 differs
        // from a source that had the request set.
        if (this.sharingRequested != that.sharingRequested) {
            return false;
        }
        if (!Objects.equals(this.accountEmail, that.accountEmail)) {
            return false;
        }
        if (!Objects.equals(this.role, that.role)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Null fields contribute 0, and each step multiplies by 31 so the order of fields matters;
        // int overflow simply wraps.
        int result = membershipId == null ? 0 : membershipId.hashCode();
        result = result * 31 + (deviceId == null ? 0 : deviceId.hashCode());
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        result = result * 31 + Boolean.hashCode(isMinor);
        result = result * 31 + (organizerEmail == null ? 0 : organizerEmail.hashCode());
        result = result * 31 + (familyName == null ? 0 : familyName.hashCode());
        result = result * 31 + Boolean.hashCode(sharingEnabled);
        result = result * 31 + Boolean.hashCode(sharingRequested);
        result = result * 31 + (accountEmail == null ? 0 : accountEmail.hashCode());
        result = result * 31 + (role == null ? 0 : role.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // Every field, both email addresses included, appears in the output.
        final StringBuilder sb = new StringBuilder("FamilyIdentity(membershipId=");
        sb.append(membershipId);
        sb.append(", deviceId=");
        sb.append(deviceId);
        sb.append(", isMinor=");
        sb.append(isMinor);
        sb.append(", organizerEmail=");
        sb.append(organizerEmail);
        sb.append(", familyName=");
        sb.append(familyName);
        sb.append(", sharingEnabled=");
        sb.append(sharingEnabled);
        sb.append(", sharingRequested=");
        sb.append(sharingRequested);
        sb.append(", accountEmail=");
        sb.append(accountEmail);
        sb.append(", role=");
        sb.append(role);
        sb.append(")");
        return sb.toString();
    }
}
