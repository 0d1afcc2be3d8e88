package org.dalvenex.app.onboarding

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.chat.ChatRepository
import app.ui.compose.TraceLog
import org.dalvenex.app.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import shell.SystemHost
import java.util.concurrent.TimeUnit

/**
 * The app on a phone, as a user sees and touches it: started from the launcher (MainActivity), its
 * screen read as the texts of its views; taps and typing go to the views that show a text or a
 * field's hint. After each touch the main looper runs (with real time between, for the network),
 * and a system page the app opened is answered as a user would (SystemHost).
 */
class Phone(intent: Intent? = null) {
    val controller: ActivityController<MainActivity> =
        (if (intent == null) Robolectric.buildActivity(MainActivity::class.java) else Robolectric.buildActivity(MainActivity::class.java, intent)).setup()

    /** What was answered on the system's pages since the phone started. */
    val systemPages = ArrayList<String>()

    /** The screen's texts (and fields as "hint: text") in order. */
    fun texts(): List<String> {
        idle()
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is EditText) out.add("${v.hint}: ${v.text}")
            else if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(controller.get().window.decorView)
        return out
    }

    fun shows(text: String): Boolean = texts().any { it == text }

    /** Runs the main looper, with [seconds] of real time for the network. */
    fun settle(seconds: Double = 0.3) {
        val end = System.nanoTime() + (seconds * 1e9).toLong()
        do {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        } while (System.nanoTime() < end)
        ShadowLooper.idleMainLooper()
        systemPages += SystemHost.answer(controller)
        ShadowLooper.idleMainLooper()
    }

    private fun idle() = ShadowLooper.idleMainLooper()

    /** Waits (up to [seconds]) until the screen shows [text]. */
    fun waitFor(text: String, seconds: Double = 10.0) {
        val end = System.nanoTime() + (seconds * 1e9).toLong()
        while (System.nanoTime() < end) {
            if (shows(text)) return
            settle(0.1)
        }
        fail("the screen never showed \"$text\": ${texts()}")
    }

    private fun find(v: View, text: String): View? {
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && text.contentEquals(v.text)) return v
        if (v.contentDescription != null && text.contentEquals(v.contentDescription)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun clickable(text: String): View {
        var view = find(controller.get().window.decorView, text) ?: throw AssertionError("nothing shows \"$text\": ${texts()}")
        while (!view.isClickable) view = view.parent as? View ?: throw AssertionError("\"$text\" can't be tapped")
        return view
    }

    /** Whether the button showing [text] can be tapped now. */
    fun enabled(text: String): Boolean {
        idle()
        var view: View? = find(controller.get().window.decorView, text) ?: throw AssertionError("nothing shows \"$text\": ${texts()}")
        while (view != null && !view.isClickable && view !is android.widget.Button) view = view.parent as? View
        return view != null && view.isEnabled && view.isClickable
    }

    fun tap(text: String) {
        val view = clickable(text)
        assertTrue("\"$text\" is disabled: ${texts()}", view.isEnabled)
        view.performClick()
        settle()
    }

    /** Types [value] into the field whose hint (label) is [label]. */
    fun type(label: String, value: String) {
        idle()
        val fields = ArrayList<EditText>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is EditText && label.contentEquals(v.hint)) fields.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(controller.get().window.decorView)
        if (fields.isEmpty()) throw AssertionError("no field labelled \"$label\": ${texts()}")
        fields.first().requestFocus()
        fields.first().setText(value)
        settle(0.1)
    }

    /** The text of the field labelled [label]. */
    fun field(label: String): String = texts().firstOrNull { it.startsWith("$label: ") }?.removePrefix("$label: ")
        ?: throw AssertionError("no field labelled \"$label\": ${texts()}")

    /** Hands the running activity a link (as when the user opens it). */
    fun open(intent: Intent) {
        controller.newIntent(intent)
        settle()
    }

    companion object {
        /** A fresh start: no link parked, no chat repository of an earlier test. */
        fun reset() {
            TraceLog.log(null)
            ChatRepository.instance?.disconnect()
            ChatRepository.instance = null
        }
    }
}
