/*
 * Checks both kinds of SupportActions. The first test signs an organizer in, walks from the
 * dashboard into protection settings and taps the support button, then reads the system pages the
 * Phone records. The second builds MainActivity directly, invokes kind 1 with a code and reads the
 * clipboard.
 */
package org.dalvenex.app.policy

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import app.chat.ConfigStore
import app.chat.FamilyStore
import app.onboarding.SupportActions
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.api.signedIn
import org.dalvenex.app.onboarding.Phone
import org.dalvenex.app.MainActivity
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** Contact support (the protection settings' button, SupportActions kind 0) opens a mail draft; the other kind copies an invite code. */
@RunWith(AppTestRunner::class)
class ContactSupportTest {
    @Test fun contactSupportOpensAMailDraftToTheAddress() {
        Phone.reset()
        val app = RuntimeEnvironment.getApplication()
        val server = StandInServer.start().apply { reset() }
        ConfigStore(app).apply { setRole("organizer"); setOnboardingComplete(true) }
        FamilyStore(app).store(runBlocking { signedIn(server, "olga@example.org") })
        val phone = Phone()
        phone.waitFor("Protection settings")
        phone.tap("Protection settings")
        phone.tap("Contact support")
        // The assertion's message is the whole list of recorded system pages, so a failure shows
        // what was opened instead. The entry must name the SENDTO action and the mailto target and
        // be marked as opened.
        assertTrue(phone.systemPages.toString(), "(system: ${Intent.ACTION_SENDTO} mailto:support@app.example — opened)" in phone.systemPages)
    }

    @Test fun theOtherKindCopiesTheCode() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The code is the argument. The clipboard is read right after this call without idling the
        // looper, so the test expects the copy to happen within invoke().
        SupportActions(activity, "ABC-123", 1).invoke()
        // The !! fails the test if nothing was copied; only the first item's text is compared.
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("ABC-123", clip.getItemAt(0).text.toString())
    }
}
