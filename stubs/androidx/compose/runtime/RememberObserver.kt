// Stand-in for the Compose runtime (not served for Android here): what a remembered value may
// implement to hear when it is stored in the slot table and when its group goes away.
package androidx.compose.runtime

interface RememberObserver {
    fun onRemembered()
    fun onForgotten()
    fun onAbandoned()
}
