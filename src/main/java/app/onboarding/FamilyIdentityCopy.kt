package app.onboarding

import app.chat.FamilyIdentity

/** FamilyIdentity's copy (a Java class, whose `copy$default` takes the six fields) by name. */
internal fun FamilyIdentity.copy(
    membershipId: Int?, deviceId: Int?, isMinor: Boolean, organizerEmail: String?, familyName: String?,
    sharingEnabled: Boolean,
): FamilyIdentity =
    FamilyIdentity.`copy$default`(this, membershipId, deviceId, isMinor, organizerEmail, familyName, sharingEnabled, 0)
