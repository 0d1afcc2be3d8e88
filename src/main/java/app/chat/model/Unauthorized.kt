package app.chat.model

import app.api.Outcome

/** A chat call the server refused for want of a valid credential (401, or 403 without a code), or made without one. */
data object Unauthorized : Outcome<Nothing>
