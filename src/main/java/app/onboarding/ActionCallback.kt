/*
 * Packs several UI click actions into one callback object. kind picks the action, and first and
 * second carry its arguments, which each branch casts back to the types it expects, so a
 * mismatched pair throws ClassCastException when invoked. The branches record the child disclosure
 * acknowledgement and move to pairing, pass a session or package name to a callback, set a
 * security step, copy recovery codes, or turn on a restriction schedule.
 */
package app.onboarding

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ChatSession
import app.chat.AppInfo
import app.chat.ConfigStore
import org.dalvenex.app.R

class ActionCallback(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : K3.a_2 {

    override fun invoke() {
        when (kind) {
            0 -> {
                (first as ConfigStore).prefs.edit().putLong("child_disclosure_acked", System.currentTimeMillis()).apply()
                (second as MutableState<OnboardingStep>).value = OnboardingStep.Pairing
            }
            1 ->
                ((first as (ChatSession) -> Unit))(second as ChatSession)
            2 ->
                (second as MutableState<SecurityStep>).value = first as SecurityStep
            3 -> {
                val ctx = first as Context
                val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Recovery Codes", (second as List<String>).joinToString("\n"))
                // From Android 13 on, the clip is marked sensitive so the system can hide its
                // contents in clipboard previews.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    clip.description.extras = PersistableBundle().apply {
                        putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
                    }
                }
                cm.setPrimaryClip(clip)
                Toast.makeText(ctx, ctx.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
            }
            // Adds the policy's weekday schedule, enables the policy, then increments the Int
            // state by one.
            4 -> {
                (first as RestrictionPolicy).apply {
                    schedules.add(weekdaySchedule)
                    enabled = true
                }
                (second as MutableState<Int>).value += 1
            }
            else -> {
                val appInfo = second as AppInfo
                (first as (String) -> Unit)(appInfo.packageName)
            }
        }
    }
}
