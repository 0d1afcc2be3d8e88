package app.onboarding

import android.content.Context
import app.api.ApiError

/** The user-facing text of an error the server gave. */
object ErrorMessages {
    @JvmStatic
    fun describe(context: Context, error: ApiError): String =
        error.detail.ifBlank { context.getString(2131755743) }
}
