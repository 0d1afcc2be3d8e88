package app.onboarding

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.chat.ChatRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.dalvenex.app.R
import org.dalvenex.app.core.ChatProtocol

// Parts of the chat screens that ChatComposables.kt calls and does not define.

/**
 * The live connection in a conversation's header: a dot in the primary colour while the chat
 * socket is connected, the outline colour while it is not. Its description says which, since
 * messages written while offline go over HTTP instead (ChatRepository.sendMessage).
 */
@Composable
fun ThreadConnectionIndicator(repo: ChatRepository, threadId: String) {
    val connected by repo.connected.collectAsState()
    val description = stringResource(if (connected) R.string.chat_connected else R.string.chat_offline)
    Box(
        modifier = Modifier
            .size(10.dp)
            .clip(CircleShape)
            .background(if (connected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline)
            .semantics { contentDescription = description },
    )
}

/**
 * Keeps a conversation's screen states current from the live events until the caller is
 * cancelled: new messages of [threadId] go first in [messages] (and are marked read), typing
 * senders in [typing], history pages merged into [messages] with their cursor in [nextCursor]
 * (startJobTask, ChatEventHandler).
 */
@Suppress("UNCHECKED_CAST")
suspend fun ChatRepository.observeThread(
    threadId: String,
    messages: MutableState<List<ChatProtocol.ChatMessageData>>,
    typing: MutableState<Map<String, String>>,
    nextCursor: MutableState<String?>,
) {
    startJobTask(this, threadId, messages as MutableState<Any?>, typing as MutableState<Any?>, nextCursor as MutableState<Any?>)
}

/** The chat rules the terms screen asks to accept (ErrorState in ChatComposables.kt). */
@Composable
fun ChatTermsContent() {
    Text(text = stringResource(R.string.chat_terms_rules), style = MaterialTheme.typography.bodySmall)
}

/**
 * Finds the chat user behind a contact picked from the phone's contacts: a chat contact whose
 * name is the picked contact's name or the local part of one of its e-mail addresses (the chat
 * server names an account by its e-mail's local part), compared without case.
 */
class ContactLookup(private val context: Context, private val repository: ChatRepository) {
    /** The chat key of the user behind [contactUri], or null when none matches. */
    suspend fun findUserId(contactUri: Uri): String? {
        val names = withContext(Dispatchers.IO) { namesOf(contactUri) }
        if (names.isEmpty()) return null
        if (repository.contacts.value.isEmpty()) repository.refreshContacts()
        return repository.contacts.value.firstOrNull { contact ->
            val name = contact.displayName?.trim()?.lowercase()
            name != null && name in names
        }?.key
    }

    private fun namesOf(contactUri: Uri): Set<String> {
        val resolver = context.contentResolver
        val names = LinkedHashSet<String>()
        var contactId: String? = null
        resolver.query(
            contactUri,
            arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME),
            null, null, null,
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                contactId = cursor.getString(0)
                cursor.getString(1)?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }?.let(names::add)
            }
        }
        val id = contactId ?: return names
        resolver.query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS),
            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
            arrayOf(id),
            null,
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val address = cursor.getString(0)?.trim()?.lowercase() ?: continue
                names += address
                names += address.substringBefore('@')
            }
        }
        return names
    }
}

/** The contact lookup of the new-conversation screen (ThreadListContent). */
fun createContactLookup(context: Context, repository: ChatRepository): ContactLookup = ContactLookup(context, repository)
