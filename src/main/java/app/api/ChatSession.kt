package app.api

/**
 * A signed-in device of a family member (the rows of Member.devices) under the name the onboarding
 * and family code gives it: MemberDevice.
 */
typealias ChatSession = MemberDevice
