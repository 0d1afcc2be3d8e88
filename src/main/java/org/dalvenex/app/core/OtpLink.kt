package org.dalvenex.app.core

import java.net.URI
import java.net.URISyntaxException

/**
 * Claim payloads ride the URL/universal-link fragment; the scheme, host and exact path must
 * match before the code is handed out.
 */
object OtpLink {
    enum class Purpose(val path: String) {
        VERIFY("/verify"),
        RESET("/reset"),
    }

    data class Payload(val code: String, val purpose: Purpose)

    const val PARKED_TTL_MS = 10 * 60_000L

    fun payload(url: String, expectedHost: String?): Payload? {
        val uri = try {
            URI(url)
        } catch (_: URISyntaxException) {
            return null
        }
        // A null expected host rejects every link. Links with no scheme or no host fail the same
        // checks.
        if (!uri.scheme.equals("https", ignoreCase = true) ||
            expectedHost == null ||
            !uri.host.equals(expectedHost, ignoreCase = true)
        ) {
            return null
        }
        // The path must match exactly, so "/verify/" or "/Verify" is refused.
        val purpose = Purpose.entries.firstOrNull { it.path == uri.path } ?: return null
        // Only a complete code in the fragment is returned.
        val code = uri.fragment?.takeIf { OtpCode.INSTANCE.isComplete(it) } ?: return null
        return Payload(code, purpose)
    }
}
