/*
 * Acts as a click handler for a support line. Kind 0 opens a mail composer addressed to address
 * with a fixed subject. Any other kind copies address to the clipboard as an invite code and
 * confirms it with a toast.
 */
package app.onboarding

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PersistableBundle
import android.widget.Toast
import org.dalvenex.app.R

class SupportActions(
    private val context: Context,
    private val address: String,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:$address")
                    putExtra(Intent.EXTRA_SUBJECT, "Lumo support")
                }
                // startActivity throws when no app handles mailto, so the failure is swallowed and
                // nothing happens.
                runCatching { context.startActivity(intent) }
            }
            else -> {
                val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Invite Code", address)
                // The sensitive flag exists only from API 33, so older versions copy the clip
                // without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    clip.description.extras = PersistableBundle().apply {
                        putBoolean(android.content.ClipDescription.EXTRA_IS_SENSITIVE, true)
                    }
                }
                manager.setPrimaryClip(clip)
                Toast.makeText(
                    context,
                    context.getString(R.string.invite_code_copied),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
