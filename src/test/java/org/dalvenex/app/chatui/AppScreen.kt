package org.dalvenex.app.chatui

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.dalvenex.app.MainActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * The app's screen as a person uses it: MainActivity started as the launcher starts it, read as
 * the texts it shows, tapped by text (or an icon by name), typed into by a field's hint. Waiting
 * lets the main looper run while the network works on its own threads.
 */
class AppScreen {
    val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity get() = controller.get()

    private fun root(): View = activity.window.decorView

    /** Runs what the main looper holds, a few times with a short pause for other threads. */
    fun settle() {
        repeat(3) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(15)
        }
        ShadowLooper.idleMainLooper()
    }

    fun views(from: View = root()): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(from)
        return out
    }

    /** The texts shown, in order (text views and buttons; fields show their text). */
    fun texts(): List<String> = views().mapNotNull { (it as? TextView)?.text?.toString()?.takeIf(String::isNotEmpty) }

    fun shows(text: String): Boolean = views().any { matches(it, text) }

    /** A view shows [text] as its text, its description, or (an empty field) its hint. */
    private fun matches(v: View, text: String): Boolean =
        (v is TextView && v.text.toString() == text) || v.contentDescription?.toString() == text ||
            (v is EditText && v.text.isEmpty() && v.hint?.toString() == text)

    /** Waits (up to [ms]) until [condition] holds, running the main looper meanwhile. */
    fun waitFor(what: String, ms: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            settle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; the screen shows ${texts()}")
            Thread.sleep(20)
        }
    }

    fun waitForText(text: String, ms: Long = 10_000) = waitFor("\"$text\"", ms) { shows(text) }

    private fun clickTarget(v: View): View {
        var view: View? = v
        // A disabled button is not clickable, but it is still what a tap would hit.
        while (view != null && !view.isClickable && view !is android.widget.Button) view = view.parent as? View
        return view ?: throw AssertionError("$v can't be tapped")
    }

    /** Taps what shows [text] (or has it as its description): the clickable view that holds it. */
    fun tap(text: String) {
        waitForText(text)
        val view = views().first { matches(it, text) }
        val target = clickTarget(view)
        if (!target.isEnabled) throw AssertionError("\"$text\" is disabled")
        target.performClick()
        settle()
    }

    fun longPress(text: String) {
        waitForText(text)
        clickTarget(views().first { matches(it, text) }).performLongClick()
        settle()
    }

    /** Taps what shows [text] inside [within] (an icon button shows its icon's name). */
    fun tap(text: String, within: View) {
        waitFor("\"$text\" in its row") { views(within).any { matches(it, text) } }
        val target = clickTarget(views(within).first { matches(it, text) })
        if (!target.isEnabled) throw AssertionError("\"$text\" is disabled")
        target.performClick()
        settle()
    }

    /** The nearest ancestor of what shows [text] that also holds something showing [other] (its row). */
    fun rowOf(text: String, other: String): View {
        waitForText(text)
        var v: View = views().first { matches(it, text) }
        while (views(v).none { matches(it, other) }) v = v.parent as? View ?: throw AssertionError("no \"$other\" near \"$text\"")
        return v
    }

    fun field(hint: String): EditText = views().filterIsInstance<EditText>().firstOrNull { it.hint?.toString() == hint }
        ?: throw AssertionError("no field \"$hint\" in ${texts()}")

    /** Types [value] into the field whose hint (label or placeholder) is [hint]. */
    fun type(hint: String, value: String) {
        waitFor("field \"$hint\"") { views().any { it is EditText && it.hint?.toString() == hint } }
        val f = field(hint)
        f.requestFocus()
        f.setText(value)
        settle()
    }

    /** Types [value] into the last text field on the screen (one without a label, as in a dialog). */
    fun typeInLastField(value: String) {
        val f = views().filterIsInstance<EditText>().lastOrNull() ?: throw AssertionError("no field in ${texts()}")
        f.requestFocus()
        f.setText(value)
        settle()
    }

    fun isEnabled(text: String): Boolean = clickTarget(views().first { matches(it, text) }).isEnabled

    fun back() {
        activity.onBackPressed()
        settle()
    }
}
