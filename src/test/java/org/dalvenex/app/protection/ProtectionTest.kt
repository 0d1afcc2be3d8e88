/*
 * Drives the organizer's protection pages through Phone and the unlock screen through the private
 * Unlock helper. The results are then checked in ConfigStore: the sentinel config, the protected
 * packages, the transition log and the stored language. Every test starts from the @Before state,
 * an onboarded organizer signed in on a reset server. The default Locale is restored afterwards
 * because the language test changes it. settings() opens the protection page and waits for its
 * window row, and Unlock builds UnlockActivity itself and polls the main looper until the expected
 * text appears.
 */
package org.dalvenex.app.protection

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.telecom.TelecomManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.chat.ConfigStore
import app.chat.FamilyStore
import app.chat.LaunchableAppLister
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.api.signedIn
import org.dalvenex.app.onboarding.Phone
import org.dalvenex.app.testing.AppTestRunner
import org.dalvenex.app.ui.UnlockActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import ui.StartupSync
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale

/**
 * The organizer's protection settings (the dashboard's "Protection settings"): the window and its
 * switch, the protected apps, the PIN and its recovery codes, the app's language; the unlock
 * screen (UnlockActivity): the PIN under the lockout rules, its reset with a recovery code, the
 * pauses; the version check's update prompt at the app's start.
 */
@RunWith(AppTestRunner::class)
class ProtectionTest {
    /**
     * These are getters, so each use takes the current Application and a new ConfigStore over it.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val config get() = ConfigStore(app)
    private lateinit var server: StandInServer
    /**
     * Captured when the test instance is built, before any test switches the language.
     */
    private val locale = Locale.getDefault()

    @Before fun start() {
        Phone.reset()
        server = StandInServer.start()
        server.reset()
        config.setRole("organizer")
        config.setOnboardingComplete(true)
        FamilyStore(app).store(runBlocking { signedIn(server, "olga@example.org") })
    }

    @After fun restoreLocale() = Locale.setDefault(locale)

    private fun settings(): Phone {
        val phone = Phone()
        phone.waitFor("Protection settings")
        phone.tap("Protection settings")
        phone.waitFor("Protection window")
        return phone
    }

    /** The unlock screen as a shielded app opens it, read and touched as the Phone does. */
    private class Unlock {
        /**
         * setup() takes the activity through create, start and resume, so its views exist at once.
         */
        val controller = Robolectric.buildActivity(UnlockActivity::class.java).setup()
        private fun views(): List<View> {
            // Idling first lets UI work that is already posted land before the tree is read.
            ShadowLooper.idleMainLooper()
            val out = ArrayList<View>()
            fun walk(v: View) {
                // An invisible view is skipped together with all its children, so hidden pages
                // yield no texts or buttons.
                if (v.visibility != View.VISIBLE) return
                out.add(v)
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(controller.get().window.decorView)
            return out
        }
        /**
         * EditText is excluded so a typed value is never mistaken for a label.
         */
        fun texts() = views().filterIsInstance<TextView>().filter { it !is EditText }.map { it.text.toString() }
        /**
         * Ten rounds of idle plus a 20 ms sleep give about 200 ms for background work to post its
         * results.
         */
        fun settle() = repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        /**
         * Matches by prefix and settles between polls; after 10 s it fails and lists the texts it
         * saw.
         */
        fun waitFor(text: String) {
            val end = System.currentTimeMillis() + 10_000
            while (texts().none { it.startsWith(text) }) {
                check(System.currentTimeMillis() < end) { "no \"$text\": ${texts()}" }
                settle()
            }
        }
        fun button(prefix: String): View {
            // The matching label itself may not be clickable, so the loop climbs parents until it
            // reaches a clickable view or a Button; for example, a text inside a clickable row
            // returns the row.
            var v: View = views().first { it is TextView && it.text.startsWith(prefix) }
            while (!v.isClickable && v !is android.widget.Button) v = v.parent as View
            return v
        }
        fun tap(prefix: String) {
            waitFor(prefix)
            // A check still running (a PIN's hash) keeps the button disabled for a moment.
            val end = System.currentTimeMillis() + 10_000
            while (!button(prefix).isEnabled && System.currentTimeMillis() < end) settle()
            // The button is looked up again rather than reused, since the tree may have been
            // rebuilt while waiting.
            button(prefix).also { assertTrue("\"$prefix\" is disabled", it.isEnabled) }.performClick()
            settle()
        }
        /**
         * Finds the field by its exact hint, unlike the prefix matching of tap and waitFor.
         */
        fun type(hint: String, text: String) = views().filterIsInstance<EditText>().first { it.hint == hint }.setText(text).also { settle() }
        fun pin(pin: String) {
            type("PIN", pin)
            tap("Unlock")
        }
    }

    @Test fun theProtectionWindowIsSetAndArmed() {
        val phone = settings()
        // Tapping the start time as a fresh store shows it opens the time picker dialog, read just
        // below as the latest dialog.
        phone.tap("21:00")
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(22, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        phone.waitFor("22:30")
        phone.tap("Protection")
        phone.waitFor("Protection is on.")
        assertTrue(config.sentinelConfig.isEnabled)
        // The start is counted in minutes from midnight: 22 * 60 + 30 = 1350.
        assertEquals(22 * 60 + 30, config.sentinelConfig.window.startMinutes)
        // Switching protection on appends an "armed" entry as the last event of the log.
        assertEquals("armed", config.readTransitionLog().last().event)
        phone.tap("Activity log")
        phone.waitFor("Protection switched on")
        phone.tap("Back")
        phone.waitFor("Protection window")
    }

    @Test fun theSettingsAreLockedUntilThePin() {
        // With a PIN set, the settings page sits behind the PIN screen.
        config.setPin("1234")
        val phone = Phone()
        phone.waitFor("Protection settings")
        phone.tap("Protection settings")
        phone.waitFor("Enter the PIN to unlock")
        phone.type("PIN", "0000")
        phone.tap("Unlock")
        phone.waitFor("Wrong PIN.")
        // After a wrong PIN the settings page stays hidden.
        assertFalse(phone.shows("Protection window"))
        phone.type("PIN", "1234")
        phone.tap("Unlock")
        phone.waitFor("Protection window")
    }

    private fun launcherApp(pkg: String, label: String, system: Boolean) {
        // The flag sets whether the app counts as a system app. The resolve info registers the
        // package under the launcher intent that LaunchableAppLister lists.
        val appInfo = ApplicationInfo().apply { packageName = pkg; flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0 }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = appInfo })
        shadowOf(app.packageManager).addResolveInfoForIntent(LaunchableAppLister.launcherIntent, ResolveInfo().apply {
            nonLocalizedLabel = label
            activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = appInfo }
        })
    }

    @Test fun theSystemDialerStaysUnprotected() {
        launcherApp("com.example.game", "Block Game", system = false)
        launcherApp("com.android.dialer", "Phone", system = true)
        // The system package becomes the default dialer, which the app keeps reachable.
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage("com.android.dialer")
        val phone = settings()
        phone.tap("Choose protected apps")
        phone.tap("Block Game")
        phone.tap("Phone")
        // Tapping the dialer left the protected set unchanged, so only the game is in it.
        assertEquals(setOf("com.example.game"), config.protectedPackages)
        phone.tap("Close")
        phone.waitFor("Protected apps: 1")
        assertTrue(phone.shows("Always reachable: com.android.dialer"))
        // The log names the dialer package as an emergency app left unprotected.
        assertTrue(config.readTransitionLog().any { it.event == "emergencyAppsUnprotected com.android.dialer" })
    }

    @Test fun aPinIsSetCheckedLockedOutAndResetWithARecoveryCode() {
        val phone = settings()
        phone.tap("Save PIN")
        // Saving with empty fields is refused with the length rule before the match rule applies.
        phone.waitFor("The PIN must be 4 digits.")
        phone.type("PIN (4 digits)", "1234")
        phone.type("Repeat the PIN", "1243")
        phone.tap("Save PIN")
        phone.waitFor("The PINs don't match.")
        phone.type("Repeat the PIN", "1234")
        phone.tap("Save PIN")
        phone.waitFor("PIN saved")
        phone.tap("New recovery codes")
        phone.waitFor("You won't see these codes again.")
        val texts = phone.texts()
        // The first code is the text that directly follows the warning in display order.
        val code = texts[texts.indexOf("You won't see these codes again.") + 1]
        phone.tap("Close")
        phone.tap("Unlock screen")
        // The button launches UnlockActivity as a system page; the test then builds its own
        // instance to drive.
        assertTrue(phone.systemPages.any { it.contains("UnlockActivity") })

        val unlock = Unlock()
        unlock.waitFor("Enter the PIN to unlock")
        unlock.pin("0000")
        unlock.waitFor("Wrong PIN.")
        // One wrong try above plus four here makes five. The fifth brings the 30 s lockout and
        // disables the Unlock button.
        repeat(4) { unlock.pin("0000") }
        unlock.waitFor("Too many wrong tries. Try again in 30 s.")
        assertFalse("locked out", unlock.button("Unlock").isEnabled)

        // The reset path stays usable during the lockout.
        unlock.tap("Forgot the PIN?")
        unlock.type("Recovery code", "WRONG-CODE")
        unlock.type("New PIN", "5678")
        unlock.type("Repeat the new PIN", "5678")
        unlock.tap("Reset PIN")
        unlock.waitFor("This recovery code is not valid.")
        // The new-PIN fields keep their values from the refused try; only the code is replaced.
        unlock.type("Recovery code", code)
        unlock.tap("Reset PIN")
        unlock.waitFor("The PIN was reset.")
        unlock.pin("5678")
        // The reset PIN unlocks the screen and the pause choices appear.
        unlock.waitFor("Pause the protection")
    }

    @Test fun theUnlockScreenPausesForAQuarterHourOrUntilTheWindowEnds() {
        config.setPin("1234")
        val first = Unlock()
        first.pin("1234")
        first.waitFor("Until I resume it") // not a child's phone: a pause until resumed too
        val before = System.currentTimeMillis()
        first.tap("For 15 minutes")
        val until = config.sentinelConfig.pausedUntilEpochMs!!
        // Allows a minute either way around 15 minutes: between 14 * 60000 and 16 * 60000 ms after
        // the tap.
        assertTrue(until - before in 14 * 60_000L..16 * 60_000L)
        // Choosing a pause finishes the unlock screen.
        assertTrue(first.controller.get().isFinishing)

        val second = Unlock()
        second.pin("1234")
        second.tap("Until ")
        // The expected end is the window's next end after now, in the system zone, as epoch
        // milliseconds; it must equal the stored pause exactly.
        val end = config.sentinelConfig.window.nextEnd(LocalDateTime.now()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertEquals(end, config.sentinelConfig.pausedUntilEpochMs)
        assertEquals("pauseUntilMorning", config.readTransitionLog().last().event)

        val third = Unlock()
        third.pin("1234")
        third.tap("Until I resume it")
        assertTrue(config.sentinelConfig.isIndefinitelyPaused)
        val fourth = Unlock()
        fourth.pin("1234")
        // After three pauses in a row, the fourth unlock shows the 15-minute choice disabled.
        fourth.waitFor("Paused 3 times in a row: the short pause is used up.")
        assertFalse(fourth.button("For 15 minutes").isEnabled)
    }

    @Test fun theAppLanguageIsSwitched() {
        val phone = settings()
        phone.tap("App language")
        phone.tap("日本語")
        // The choice is stored under app.language in the yamete_config preferences and applied to
        // the running activity's configuration.
        assertEquals("ja", app.getSharedPreferences("yamete_config", 0).getString("app.language", null))
        assertEquals("ja", phone.controller.get().resources.configuration.locales[0].language)
        // Removed so that later tests start with no stored language.
        app.getSharedPreferences("yamete_config", 0).edit().remove("app.language").commit()
    }

    @Test fun anUnsupportedVersionPromptsAnUpdate() {
        // The app's start asked already (supported); the next start asks a server that has raised its minimum.
        repeat(500) { if (StartupSync.versionCheck.value == null) Thread.sleep(20) }
        server.setMinSupportedVersion("2.0.0")
        // Reruns the start sync, which now sees 2.0.0 as the minimum and marks this version
        // unsupported.
        runBlocking { StartupSync.run(app) }
        val phone = Phone()
        phone.waitFor("Update")
        assertTrue(phone.shows("This version of the app is no longer supported. Version 2.0.0 or newer is needed."))
        phone.tap("Update")
        // The Update button opens a VIEW intent.
        assertTrue(phone.systemPages.toString(), phone.systemPages.any { it.contains(Intent.ACTION_VIEW) })
        // The minimum is put back and the sync rerun, so the stored check reads as supported
        // again.
        server.setMinSupportedVersion("1.0.0")
        runBlocking { StartupSync.run(app) }
    }
}
