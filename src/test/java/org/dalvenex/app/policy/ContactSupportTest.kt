package org.dalvenex.app.policy

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import app.onboarding.SupportActions
import org.dalvenex.app.MainActivity
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Contact support (SupportActions kind 0) opens a mail draft; the other kind copies an invite code. */
@RunWith(AppTestRunner::class)
class ContactSupportTest {
    @Test fun contactSupportOpensAMailDraftToTheAddress() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        SupportActions(activity, "help@example.org", 0).invoke()
        val draft = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, draft.action)
        assertEquals("mailto:help@example.org", draft.data.toString())
        assertEquals("Lumo support", draft.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test fun theOtherKindCopiesTheCode() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        SupportActions(activity, "ABC-123", 1).invoke()
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("ABC-123", clip.getItemAt(0).text.toString())
    }
}
