package app.monitor

import app.setup.ShieldViewModel
import kotlin.coroutines.Continuation

/**
 * A reference to a suspending ShieldViewModel member of two arguments (kind 5: savePin(pin,
 * confirm)), called with the caller's continuation.
 */
class RoleFunctionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : L3.j(arity, flags, owner, receiver, name, signature), K3.f_2 {
    override fun e(p1: Any?, p2: Any?, p3: Any?): Any? {
        val viewModel = boundReceiver as ShieldViewModel
        @Suppress("UNCHECKED_CAST")
        val save = viewModel::savePin as (String, String, Continuation<Int?>) -> Any?
        return save(p1 as String, p2 as String, p3 as Continuation<Int?>)
    }
}
