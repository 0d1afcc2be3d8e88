package io.sentry.config

import android.content.Context
import android.media.AudioManager
import app.chat.ChatRepository
import app.chat.ConfigStore
import app.service.ServiceLauncher

/**
 * The organizer's remote mute of a child's phone (the "mute" push, or the "muted" flag of a policy
 * acknowledgement): keeps the flag, mutes or unmutes the media sound at once (logged as "mediaMuted"
 * / "mediaUnmuted"), and starts or stops the monitor service, which keeps a muted phone muted and
 * whose watchdog treats muted as active. While it is on, incoming calls are dropped.
 */
object MuteControl {
    @JvmStatic
    fun setMuted(context: Context, muted: Boolean) {
        val config = ConfigStore(context)
        val changed = config.isMuted != muted
        config.setMuted(muted)
        ChatRepository.get(context).callsBlocked.value = muted
        applyToMedia(context, muted)
        if (changed) config.logTransition(if (muted) "mediaMuted" else "mediaUnmuted")
        ServiceLauncher.start(context)
    }

    /** Mutes or unmutes the media stream; true when its state changed. */
    @JvmStatic
    fun applyToMedia(context: Context, muted: Boolean): Boolean {
        val audio = context.getSystemService(AudioManager::class.java) ?: return false
        if (audio.isStreamMute(AudioManager.STREAM_MUSIC) == muted) return false
        audio.adjustStreamVolume(
            AudioManager.STREAM_MUSIC,
            if (muted) AudioManager.ADJUST_MUTE else AudioManager.ADJUST_UNMUTE,
            0,
        )
        return true
    }
}
