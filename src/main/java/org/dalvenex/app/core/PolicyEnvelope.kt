/*
 * Accepts a wrapper whose only keys are version and document, passes the inner object to
 * PolicyDocument.parse and keeps the received text as rawBody.
 */
package org.dalvenex.app.core

import org.json.JSONObject

data class PolicyEnvelope(val version: Int, val document: PolicyDocument, val rawBody: String) {
    companion object {
        const val MAX_BYTES = 33_792

        fun parse(raw: String): PolicyEnvelope? {
            if (raw.toByteArray(Charsets.UTF_8).size > MAX_BYTES) return null
            return try {
                val obj = JSONObject(raw)
                val keys = obj.keys().asSequence().toSet()
                if (keys != setOf("version", "document")) return null
                val version = obj.get("version") as? Int ?: return null
                if (version < 1) return null
                // The document object is re-serialized first, so PolicyDocument's byte cap applies
                // to that form, not to the original text.
                val document = PolicyDocument.parse(obj.getJSONObject("document").toString()) ?: return null
                PolicyEnvelope(version, document, raw)
            } catch (e: Exception) {
                null
            }
        }
    }
}
