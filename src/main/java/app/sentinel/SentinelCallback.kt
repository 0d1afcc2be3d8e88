/*
 * Forwards its single argument to a ShieldViewModel setter chosen by kind, calling it on the bound
 * receiver of this function reference.
 */
package app.sentinel

import app.setup.ShieldViewModel

/**
 * References to the protection screen's ShieldViewModel setters, by kind: 1 setWindowStart,
 * 2 setWindowEnd, 3 setArmed.
 */
class SentinelCallback(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : L3.j(arity, flags, owner, receiver, name, signature), K3.c_2 {
    private val viewModel get() = boundReceiver as ShieldViewModel

    override fun h(p1: Any?): Any? {
        when (kind) {
            // Window values may arrive as any Number and are narrowed to Int; every kind other
            // than 1 and 2 sets armed and needs a Boolean.
            1 -> viewModel.setWindowStart((p1 as Number).toInt())
            2 -> viewModel.setWindowEnd((p1 as Number).toInt())
            else -> viewModel.setArmed(p1 as Boolean)
        }
        return Unit
    }
}
