/*
 * Provides one reference object whose invoke() picks its action by the kind field, casting the
 * inherited e value to the type each branch needs. Kinds 0 and 1 stop and clear or start an
 * OverlayState. Kinds 2 to 4 drive a ShieldViewModel: resuming protection, refreshing state, or
 * giving up device admin. Kind 7 moves focus-state values through layout ancestors and hash-set
 * slots. The remaining kinds handle views and return a value for kind 9 and for any kind outside 0
 * to 10.
 */
package app.guard

import C0.b_2
import C0.c_2
import C0.d_2
import L3.j
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.os.Build
import android.view.View
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidComposeView
import app.intercept.InterceptorService
import app.service.ServiceLauncher
import app.setup.ShieldViewModel
import b0.p_2
import c.y_2
import g0.e_2
import g0.g_2
import g0.k_2
import g0.t_2
import g0.u_2
import kotlinx.coroutines.flow.update
import org.dalvenex.app.engine.MonitorService
import org.dalvenex.app.engine.YameteDeviceAdminReceiver
import v0.a_2
import y0.f_2
import y0.q0_2

/**
 * The constructor passes arity, flags, owner, receiver, name and signature on to j in a different
 * order from the one it receives them in; only kind is kept here.
 */
class SentinelTask(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : j(arity, flags, owner, receiver, name, signature), () -> Any?, K3.a_2 {

    /**
     * Returns Unit for every kind except 9, which returns a c_2 or null, and unknown kinds, which
     * return v.w(); if e has the wrong type for a kind, the cast throws ClassCastException.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val v = e as OverlayState
                // The state is stopped before it is cleared.
                v.stop()
                v.clear()
                return Unit
            }
            1 -> {
                (e as OverlayState).start()
                return Unit
            }
            2 -> {
                val viewModel = e as ShieldViewModel
                val store = viewModel.repository

                store.setConsecutiveBypassCount(0)
                // Locking store.prefs makes the read, compare and write of the sentinel config one
                // step for any other code that locks the same object; when resuming() returns an
                // equal config, nothing is written.
                val updated = synchronized(store.prefs) {
                    val current = store.getSentinelConfig()
                    val next = current.resuming()
                    if (next != current) {
                        store.setSentinelConfig(next)
                    }
                    next
                }
                // The transition is logged after the lock is released, and only once the new
                // config is known.
                store.logTransition("resumeProtection")

                val overlayEnabled = MonitorService.overlayEnabled
                val context = viewModel.appContext
                // The service is started before the updated config is published to stateSource.
                ServiceLauncher.start(context)

                // Update state source
                viewModel.stateSource.update { v ->
                    v.copy(config = updated)
                }
                return Unit
            }
            3 -> {
                (e as ShieldViewModel).refreshState()
                return Unit
            }
            4 -> {
                val viewModel = e as ShieldViewModel
                val context = viewModel.appContext
                // The deactivation flag is set before device admin is removed.
                InterceptorService.isAppDeactivating = true
                val dpm = context.getSystemService("device_policy") as DevicePolicyManager
                dpm.removeActiveAdmin(ComponentName(context, YameteDeviceAdminReceiver::class.java))

                // Admin status is queried again rather than assumed false, so the state shows what
                // DevicePolicyManager reports when the update runs.
                viewModel.stateSource.update { v ->
                    val appContext = viewModel.appContext
                    val policyManager = appContext.getSystemService("device_policy") as DevicePolicyManager
                    v.copy(
                        deviceAdminActive = policyManager.isAdminActive(
                            ComponentName(appContext, YameteDeviceAdminReceiver::class.java)
                        )
                    )
                }
                return Unit
            }
            // Kinds 5 and 6 perform the same call.
            5 -> {
                (e as y_2).e()
                return Unit
            }
            6 -> {
                (e as y_2).e()
                return Unit
            }
            7 -> {
                val manager = e as g_2
                val focusedChild = manager.c.get() as u_2?
                val pendingTargets = manager.d
                val pendingNodes = manager.e

                // With no focused child, every occupied element in pendingNodes is set to
                // Inactive.
                if (focusedChild == null) {
                    // Walks the set's control bytes and visits every occupied slot
                    val elements = pendingNodes.b
                    val metadata = pendingNodes.a
                    // At least two metadata words are needed to scan; for example, size 3 gives
                    // lastGroup 1, so groups 0 and 1 are visited.
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = metadata[group]
                            // The mask is 0x8080808080808080 on both sides, so a group is skipped
                            // only when each of its eight bytes has the high bit set and the low
                            // bit clear.
                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                // For group below lastGroup the difference is negative, its
                                // inverse is non-negative and the shift gives 0, so 8 slots; at
                                // group equal to lastGroup the inverse is -1, giving 1 and 7
                                // slots.
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    // A byte below 128 has its high bit clear and marks an
                                    // occupied slot, whose element sits at group times 8 plus
                                    // slot.
                                    if ((slots and 0xffL) < 128L) {
                                        (elements[(group shl 3) + slot] as e_2).h(t_2.Inactive)
                                    }
                                    slots = slots shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                } else if (focusedChild.q_3) {
                    if (pendingTargets.c(focusedChild)) {
                        focusedChild.G0()
                    }
                    // The focus state is read once and reused for every matching node on the walk.
                    val focusState = focusedChild.F0()
                    if (!focusedChild.d.q_3) {
                        a_2.b("visitAncestors called on an unattached node")
                    }
                    var next: p_2? = focusedChild.d
                    var node: LayoutNode? = f_2.v(focusedChild)
                    // The count includes the current node when it carries bit 0x400, so nodes up
                    // to and including the first such node get focusState and later ones get
                    // ActiveParent; for example, the second 0x400 node sees a count of 2.
                    var eligibleNodes = 0
                    while (node != null) {
                        // 0x1400 combines bits 0x1000 and 0x400; layout nodes whose I.f value has
                        // neither bit in g are passed over without walking their chain.
                        if (((node.I.f as p_2).g and 0x1400) != 0) {
                            while (next != null) {
                                val kindSet = next.f
                                if ((kindSet and 0x1400) != 0) {
                                    if ((kindSet and 0x400) != 0) {
                                        eligibleNodes++
                                    }
                                    if (next is e_2 && pendingNodes.c(next)) {
                                        if (eligibleNodes <= 1) {
                                            next.h(focusState)
                                        } else {
                                            next.h(t_2.ActiveParent)
                                        }
                                        pendingNodes.l(next)
                                    }
                                }
                                next = next.h
                            }
                        }
                        // The walk moves to the parent layout node and restarts from its I.e
                        // chain, ending when no parent is left.
                        node = node.w()
                        next = node?.I?.e as q0_2?
                    }

                    // Elements still in pendingNodes after the walk are set to Inactive by the
                    // same group scan as above.
                    val elements = pendingNodes.b
                    val metadata = pendingNodes.a
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = metadata[group]
                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    if ((slots and 0xffL) < 128L) {
                                        (elements[(group shl 3) + slot] as e_2).h(t_2.Inactive)
                                    }
                                    slots = slots shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                }

                // These resets also run when focusedChild.q_3 is false, so manager.f ends false on
                // every path through kind 7.
                manager.b.a()
                pendingTargets.b()
                pendingNodes.b()
                manager.f = false
                return Unit
            }
            8 -> {
                val owner = e as k_2
                // owner.c.a() runs when owner.l is null or the focus state of owner.f is Inactive.
                if (owner.l == null || owner.f.F0() == t_2.Inactive) {
                    owner.c.a()
                }
                return Unit
            }
            // Returns null below SDK 29 or when b_2.a finds no session; on SDK 30 and above, d_2.f
            // is called first.
            9 -> {
                val v = e as View
                var capture: c_2? = null
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 30) {
                    d_2.f(v)
                }
                if (sdk >= 29) {
                    val session = b_2.a(v)
                    if (session != null) {
                        capture = c_2(session, v)
                    }
                }
                return capture
            }
            10 -> {
                val v = e as AndroidComposeView
                // When the view is focused or a descendant holds focus, clearFocus is called on
                // the view.
                if (!v.isFocused && !v.hasFocus()) {
                    if (v.hasFocus()) {
                        v.findFocus()?.clearFocus()
                        v.clearFocus()
                    }
                } else {
                    v.clearFocus()
                }
                return Unit
            }
            else -> {
                // Negative kinds and kinds above 10 land here and return the result of v.w().
                val v = e as AndroidComposeView
                return v.w()
            }
        }
    }
}
