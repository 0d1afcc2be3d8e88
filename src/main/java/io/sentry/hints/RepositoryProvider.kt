package io.sentry.hints

import android.content.Context
import app.chat.ChatRepository

/**
 * The app's holder of the one ChatRepository of the process (ChatRepository.Companion), despite
 * its package name: get(context) creates the repository on first use and hands back the same one
 * afterwards.
 */
abstract class RepositoryProvider {
    abstract fun get(context: Context): ChatRepository
}
