package io.sentry.config

import android.content.Context
import app.chat.ChatRepository
import app.chat.ConfigStore

/**
 * The device's mute (the "mute" push; the socket's device.command does the same in ChatRepository),
 * despite its package name: it is kept in the settings ("muted", which the watchdog and the policy
 * acknowledgement read) and, while it is on, incoming calls are dropped.
 */
object MuteControl {
    @JvmStatic
    fun setMuted(context: Context, muted: Boolean) {
        ConfigStore(context).setMuted(muted)
        ChatRepository.get(context).callsBlocked.value = muted
    }
}
