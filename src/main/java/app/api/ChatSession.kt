package app.api

/**
 * A signed-in device of a family member (the rows of Member.devices) as the member's card
 * (LocationStatusCard) lists it: [label] is the alias the member gave it, [identifier] its own label.
 */
class ChatSession(@JvmField val device: MemberDevice) {
    @JvmField val label: String = device.alias
    @JvmField val identifier: String = device.label
}
