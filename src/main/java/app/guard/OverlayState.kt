package app.guard

/**
 * Whether the guard's overlay is up, as SentinelTask's function references drive it: start puts
 * it up, stop takes it down, clear forgets it.
 */
class OverlayState {
    var isShowing: Boolean = false
        private set

    fun start() {
        isShowing = true
    }

    fun stop() {
        isShowing = false
    }

    fun clear() {
        isShowing = false
    }
}
