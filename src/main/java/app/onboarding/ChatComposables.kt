/*
 * Compose screens for an in-app chat. ChatScreen first gates on the terms status, then shows
 * either one open conversation or the conversation list. Sub-screens such as new direct chat, new
 * group and group details replace their parent through early returns driven by remembered or
 * saveable flags and ids. Each user action launches a ChatRepository suspend call in a remembered
 * coroutine scope. Its Success, Unauthorized, CodedSyncError or TransportSyncError result becomes
 * either a callback or a local error string, with the literal "auth" for Unauthorized. Outgoing
 * files go from a picker through uploadAttachment, which checks size, can re-encode to JPEG,
 * uploads and posts. Incoming attachments are fetched by AttachmentView, decoded through
 * decodeSampledBitmap and opened through openAttachment.
 */
package app.onboarding

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import android.text.format.Formatter
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import app.chat.ChatRepository
import app.chat.model.ChatParticipant
import app.api.ChatThread
import app.api.CodedSyncError
import app.api.ReportReason
import app.api.Success
import app.api.TransportSyncError
import app.chat.model.Unauthorized
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.dalvenex.app.R
import org.dalvenex.app.core.ChatProtocol

/**
 * Attachment preview: images are downloaded and shown inline, other files as a card that opens on tap.
 */
@Composable
private fun AttachmentView(data: ChatProtocol.AttachmentData, repository: ChatRepository) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // All four states are keyed on data.id, so when this composable is reused for another
    // attachment the bytes, bitmap and flags start fresh instead of showing the previous file.
    val bytesState = remember(data.id) { mutableStateOf<ByteArray?>(null) }
    val failed = remember(data.id) { mutableStateOf(false) }
    val loading = remember(data.id) { mutableStateOf(false) }
    val bitmapState = remember(data.id) { mutableStateOf<Bitmap?>(null) }

    // Only images are fetched eagerly; for other types the effect returns at once and the download
    // waits for a tap. Being keyed on data.id, it restarts for a different attachment and is
    // cancelled when the bubble leaves composition.
    LaunchedEffect(data.id) {
        if (data.fileType != "image") return@LaunchedEffect
        val downloaded = repository.downloadAttachment(data.id)
        // A null download is the only failure signal here; it switches the placeholder from the
        // spinner to the error label.
        if (downloaded == null) {
            failed.value = true
            return@LaunchedEffect
        }
        // The raw bytes are kept so a tap can open the original file; the decoded bitmap serves
        // only as the inline preview.
        bytesState.value = downloaded
        // Decoding runs on the Default dispatcher with a 1024 target, e.g. a 3000×2000 photo gets
        // sample size 2 and decodes to 1500×1000. Null covers undecodable data and sides over
        // 65536.
        val decoded = withContext(Dispatchers.Default) { decodeSampledBitmap(1024, downloaded) }
        if (decoded == null) failed.value = true else bitmapState.value = decoded
    }

    if (data.fileType == "image") {
        val bitmap = bitmapState.value
        // Until a bitmap exists, the fixed 160×110 box stands in and shows either a spinner or,
        // after a failure, the error label.
        if (bitmap != null) {
            // Crop fills the 220 dp square and cuts off the longer side. A tap passes the kept raw
            // bytes to the viewer, not the scaled bitmap.
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = stringResource(2131755066),
                modifier = Modifier
                    .size(220.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .clickable { openAttachment(context, data, bytesState.value) },
                contentScale = ContentScale.Crop,
            )
        } else {
            Box(
                modifier = Modifier
                    .size(160.dp, 110.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.surface),
                contentAlignment = Alignment.Center,
            ) {
                if (failed.value) {
                    Text(text = stringResource(2131755068), style = MaterialTheme.typography.labelSmall)
                } else {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp))
                }
            }
        }
    } else {
        // Non-image file: download on first tap, then open with an external viewer
        val cardClickAction: () -> Unit = {
            val existingBytes = bytesState.value
            if (existingBytes != null) {
                // Bytes fetched on an earlier tap are reused, so a second tap opens the file
                // without downloading again.
                openAttachment(context, data, existingBytes)
            } else {
                // The download runs in this composition's scope, so leaving the screen cancels it.
                // failed is cleared first so that a retry hides the old marker.
                scope.launch {
                    loading.value = true
                    failed.value = false
                    val fetched = repository.downloadAttachment(data.id)
                    loading.value = false
                    if (fetched == null) {
                        failed.value = true
                    } else {
                        // Bytes are stored before opening, so a later tap skips the download even
                        // if no viewer could be launched.
                        bytesState.value = fetched
                        openAttachment(context, data, fetched)
                    }
                }
            }
        }
        // Clicks are disabled while loading, which stops a second tap from starting a parallel
        // download.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.surface)
                .clickable(enabled = !loading.value, onClick = cardClickAction)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The width cap makes a long file name ellipsize instead of pushing the status marker
            // off the card.
            Column(modifier = Modifier.widthIn(max = 200.dp)) {
                Text(
                    text = data.fileName,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // data.size is widened to Long for the platform formatter, which renders a short
                // localized size such as 1.2 MB.
                val fileSize = Formatter.formatShortFileSize(context, data.size.toLong())
                Text(
                    text = fileSize,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // At most one trailing marker shows: the spinner while downloading, otherwise "!"
            // after a failed download.
            if (loading.value) {
                Spacer(modifier = Modifier.size(8.dp))
                CircularProgressIndicator(modifier = Modifier.size(18.dp))
            } else if (failed.value) {
                Spacer(modifier = Modifier.size(8.dp))
                Text(text = "!", color = MaterialTheme.colorScheme.error)
            }
        }
    }
}

/**
 * Contact list for starting a direct conversation.
 */
@Composable
private fun ThreadListContent(
    repository: ChatRepository,
    onOpenThread: (ChatThread) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val contacts by repository.contacts.collectAsState()
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // The lookup is remembered, so one instance serves every picker result; findUserId turns a
    // picked contact URI into a chat user id or null.
    val contactLookup = remember { createContactLookup(context, repository) }

    // PickContact returns a contact URI, or null when the user cancels, and a cancel does nothing.
    val contactPicker = rememberLauncherForActivityResult(ActivityResultContracts.PickContact()) { uri ->
        if (uri != null) {
            // busy disables the picker button and all member rows while the lookup and thread
            // opening run. error is cleared so that only the latest attempt's message shows.
            scope.launch {
                busy.value = true
                error.value = null
                // A contact with no matching user id ends quietly: no thread opens, no error is
                // set, and only busy is reset.
                val userId = contactLookup.findUserId(uri)
                if (userId != null) {
                    // Success hands the thread to the caller. Unauthorized sets the fixed string
                    // "auth", and both sync errors show their own message.
                    when (val result = repository.openDirectThread(userId)) {
                        is Success -> onOpenThread(result.data)
                        is Unauthorized -> error.value = "auth"
                        is CodedSyncError -> error.value = result.message
                        is TransportSyncError -> error.value = result.message
                    }
                }
                busy.value = false
            }
        }
    }

    // System back leaves this screen the same way as the toolbar arrow.
    BackHandler(onBack = onBack)

    // Contacts are refreshed once each time the screen enters composition; meanwhile the list
    // renders whatever repository.contacts already holds.
    LaunchedEffect(Unit) {
        repository.refreshContacts()
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
            Text(
                text = stringResource(2131755138),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // With no contacts only the empty message shows. The picker button lives in the list's
        // first item, so it is not offered in this case.
        if (contacts.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = stringResource(2131755140), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                item {
                    // PickContact takes no input, hence launch(null).
                    TextButton(onClick = { contactPicker.launch(null) }, enabled = !busy.value) {
                        Text(stringResource(R.string.chat_find_contact))
                    }
                    error.value?.let {
                        Text(text = it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                    }
                }
                // Items are keyed by participant id so that each row keeps its own menu and report
                // dialog state when the list changes order.
                items(contacts, key = { it.id }) { member ->
                    val startChat: () -> Unit = {
                        scope.launch {
                            setFlag(busy, true)
                            error.value = null
                            when (val result = repository.openDirectThread(member.id)) {
                                is Success -> onOpenThread(result.data)
                                is Unauthorized -> error.value = "auth"
                                is CodedSyncError -> error.value = result.message
                                is TransportSyncError -> error.value = result.message
                            }
                            setFlag(busy, false)
                        }
                    }
                    // The same startChat serves both the row tap and the message button. busy is
                    // passed down so every row is disabled while any single open is in flight.
                    MemberItem(member, busy.value, repository, onClick = startChat, onMessage = startChat)
                }
            }
        }
    }
}

/**
 * Conversation screen: header, message history, blocked banner or composer with attachments.
 */
@Composable
fun ThreadScreen(
    repo: ChatRepository,
    threadId: String,
    title: String,
    threadType: String,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The current user id and blocked ids are kept as State objects, and each read below makes
    // this screen recompose when they change.
    val currentUserIdState = repo.currentUserId.collectAsState()
    val blockedIdsState = repo.blockedIds.collectAsState()
    val threads by repo.threads.collectAsState()
    // messages and nextCursor are written by loadMessages and by repo.observeThread, which
    // receives these same state holders.
    val messages = remember { mutableStateOf<List<ChatProtocol.ChatMessageData>>(emptyList()) }
    val nextCursor = remember { mutableStateOf<String?>(null) }
    // The draft and the details toggle survive configuration changes; all other flags reset.
    val draft = rememberSaveable { mutableStateOf("") }
    val sending = remember { mutableStateOf(false) }
    val uploading = remember { mutableStateOf(false) }
    val attachMenuExpanded = remember { mutableStateOf(false) }
    val showDetails = rememberSaveable { mutableStateOf(false) }
    // Only the values of this map are displayed, joined as names.
    val typing = remember { mutableStateOf<Map<String, String>>(emptyMap()) }
    val error = remember { mutableStateOf<String?>(null) }
    val listState = rememberLazyListState()
    // threadType is a plain string. Only "group" enables the details button, and only "direct" can
    // show the blocked banner.
    val isGroup = threadType == "group"

    // The other participant is the first member that is not the current user
    val otherMemberId = threads.firstOrNull { it.id == threadId }?.let { thread ->
        val me = currentUserIdState.value ?: ""
        // While the current user id is still null, me is the empty string, so the thread's first
        // member counts as the other one.
        thread.members.firstOrNull { it.id != me }?.id
    }
    // Blocking is checked only for direct threads, so a group thread never shows the banner even
    // when its first other member is blocked.
    val isBlocked = threadType == "direct" && otherMemberId != null && blockedIdsState.value.contains(otherMemberId)
    // This repeats the thread search to find a display name; when there is none, the banner falls
    // back to the id.
    val otherMemberName = threads.firstOrNull { it.id == threadId }
        ?.members?.firstOrNull { it.id == otherMemberId }?.displayName

    // The details screen replaces the whole conversation through an early return. The pickers and
    // effects below are skipped, so they leave composition while details show. Both
    // LaunchedEffects run again on return, which reloads the first page.
    if (showDetails.value) {
        // This handler exists only while details are visible. It is composed after ChatScreen's
        // handler, so it takes precedence over closing the thread.
        BackHandler { showDetails.value = false }
        ThreadDetails(repo, threadId) { showDetails.value = false }
        return
    }

    // Picked images are uploaded with compressImages = true and re-encoded as JPEG; the file
    // picker's uploads keep their original bytes.
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            scope.launch { uploadAttachment(context, repo, threadId, uploading, error, uri, true) }
        }
    }
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            scope.launch { uploadAttachment(context, repo, threadId, uploading, error, uri, false) }
        }
    }

    // Observation and the first page load use separate effects, so the load does not wait for
    // observeThread to return. Both restart when threadId changes.
    LaunchedEffect(threadId) {
        repo.observeThread(threadId, messages, typing, nextCursor)
    }
    LaunchedEffect(threadId) {
        // A null cursor makes this the replacing first-page load.
        loadMessages(repo, threadId, messages, nextCursor, error, null)
    }

    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        Row(
            modifier = Modifier.padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleLarge,
            )
            if (isGroup) {
                IconButton(onClick = { showDetails.value = true }) { Icon(Icons.Filled.Info, contentDescription = null) }
            }
            // The thread's call: the server starts it and this side joins it (RepoDialogs.placeCall).
            threads.firstOrNull { it.id == threadId }?.let { thread ->
                IconButton(onClick = { RepoDialogs.placeCall(context, repo, thread, otherMemberId) }) { Icon(Icons.Filled.Call, contentDescription = null) }
            }
            ThreadConnectionIndicator(repo, threadId)
        }
        // The names are joined with a comma and the typing label follows after a space, e.g. two
        // typers give "A, B" plus the label.
        if (typing.value.isNotEmpty()) {
            Text(
                text = typing.value.values.joinToString(", ") + " " + stringResource(2131755152),
                modifier = Modifier.padding(start = 8.dp, bottom = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // Raw messages are shown here, including the literal "auth" set for Unauthorized results.
        error.value?.let { msg ->
            Text(text = msg, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }

        // With reverseLayout the first element sits at the bottom, so pages that loadMessages
        // appends to the end of the list appear above those already shown.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            reverseLayout = true,
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Messages from blocked senders stay in the list but are rendered hidden; keys are
            // message ids, so entries keep their state across reloads.
            items(messages.value, key = { it.id }) { message ->
                MessageBubble(
                    message = message,
                    isOwn = message.senderId == currentUserIdState.value,
                    repo = repo,
                    hidden = message.senderId in blockedIdsState.value,
                )
            }
            // The cursor is read once into a local, so the click uses the cursor this composition
            // showed. As the last item, the button sits above the oldest message.
            val cursor = nextCursor.value
            if (cursor != null) {
                item {
                    TextButton(onClick = {
                        scope.launch { loadMessages(repo, threadId, messages, nextCursor, error, cursor) }
                    }) {
                        Text(stringResource(R.string.chat_load_more_history))
                    }
                }
            }
        }

        // A blocked peer replaces the composer with a banner, so no typing signal, upload or send
        // can start from this screen.
        if (isBlocked) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(2131755128, otherMemberName ?: otherMemberId ?: ""),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Nothing happens when the other member is unknown. The banner disappears only
                // once repo.blockedIds no longer contains the id.
                IconButton(onClick = {
                    otherMemberId?.let { id -> scope.launch { repo.unblockUser(id) } }
                }) { Icon(Icons.Filled.Check, contentDescription = null) }
            }
        } else {
            Row(
                modifier = Modifier.padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // While an upload runs, a spinner replaces the attach menu, so a second upload
                // cannot be started.
                if (uploading.value) {
                    CircularProgressIndicator(modifier = Modifier.size(28.dp))
                    Spacer(modifier = Modifier.size(8.dp))
                } else {
                    Box {
                        IconButton(onClick = { attachMenuExpanded.value = true }) {
                            Icon(Icons.Filled.Add, contentDescription = null)
                        }
                        DropdownMenu(
                            expanded = attachMenuExpanded.value,
                            onDismissRequest = { attachMenuExpanded.value = false },
                        ) {
                            // Each item closes the menu before launching its picker, so the menu
                            // is not left open when the picker returns.
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.chat_attach_image)) },
                                onClick = {
                                    attachMenuExpanded.value = false
                                    imagePicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                                },
                            )
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.chat_attach_file)) },
                                onClick = {
                                    attachMenuExpanded.value = false
                                    filePicker.launch("*/*")
                                },
                            )
                        }
                    }
                }
                // Every edit, deletions included, calls repo.sendTyping; no throttling happens
                // here.
                OutlinedTextField(
                    value = draft.value,
                    onValueChange = {
                        draft.value = it
                        repo.sendTyping(threadId)
                    },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text(stringResource(R.string.chat_input_placeholder)) },
                    maxLines = 4,
                )
                Spacer(modifier = Modifier.size(8.dp))
                // Drafts that are blank or only whitespace cannot be sent, and the button stays
                // disabled until the previous send completes.
                Button(
                    onClick = { sendMessage(scope, repo, threadId, draft, sending) },
                    enabled = !draft.value.isBlank() && !sending.value,
                ) {
                    Text(stringResource(R.string.chat_send))
                }
            }
        }
    }
}

/**
 * Loads a page of history; a null [before] replaces the list, otherwise the page is appended.
 */
internal suspend fun loadMessages(
    repo: ChatRepository,
    threadId: String,
    messages: MutableState<List<ChatProtocol.ChatMessageData>>,
    nextCursor: MutableState<String?>,
    error: MutableState<String?>,
    before: String?,
) {
    // before is passed through as the page cursor; null requests the first page.
    when (val result = repo.loadMessages(threadId, before)) {
        is Success -> {
            // The first page replaces the list, dropping anything observeThread added before. An
            // older page is appended after existing entries, e.g. 50 shown plus a 50-item page
            // gives 100 with the new ones at the end.
            messages.value = if (before == null) result.data.messages else messages.value + result.data.messages
            // A null next cursor removes the load-more button in ThreadScreen.
            nextCursor.value = result.data.nextCursor
            // A successful load clears any earlier error, including one from a previous page.
            error.value = null
            // The page's first message is marked read, and this also happens for older pages. An
            // empty page marks nothing.
            val newest = result.data.messages.firstOrNull()
            if (newest != null) {
                repo.markRead(threadId, newest.id)
            }
        }
        is Unauthorized -> error.value = "auth"
        is CodedSyncError -> error.value = result.message
        is TransportSyncError -> error.value = result.message
    }
}

/**
 * Chat entry point: terms acceptance, an open conversation, or the conversation list.
 */
@Composable
fun ChatScreen(repo: ChatRepository, onClose: () -> Unit) {
    // The open thread's id, title and type are saved separately so the conversation survives
    // recreation; a null id means the list shows.
    val openThreadId = rememberSaveable { mutableStateOf<String?>(null) }
    val openThreadTitle = rememberSaveable { mutableStateOf("") }
    val openThreadType = rememberSaveable { mutableStateOf("") }
    val termsStatus = repo.termsStatus.collectAsState()

    // The terms status is refreshed on each entry. Until it reports required, the normal screens
    // are shown.
    LaunchedEffect(Unit) {
        repo.refreshTermsStatus()
    }

    // A required status blocks everything else, and back closes chat. The screen receives the
    // version, and accepting sends that version, or an empty string when none is known.
    if (termsStatus.value?.required == true) {
        BackHandler(onBack = onClose)
        ErrorState(
            text = termsStatus.value?.version ?: "",
            onRetry = { repo.acceptTerms(termsStatus.value?.version ?: "") },
            onBack = onClose,
        )
        return
    }
    // The null check here guards the !! below; the title and type come from the same saved states
    // that onOpenThread sets.
    if (openThreadId.value != null) {
        // Back inside a conversation returns to the list instead of closing chat.
        BackHandler { openThreadId.value = null }
        ThreadScreen(repo, openThreadId.value!!, openThreadTitle.value, openThreadType.value) {
            openThreadId.value = null
        }
        return
    }
    ThreadsScreen(
        repo,
        onOpenThread = { id, title, threadType ->
            openThreadId.value = id
            openThreadTitle.value = title
            openThreadType.value = threadType
        },
        onClose,
    )
}

/**
 * Terms acceptance screen shown before chat can be used.
 */
@Composable
private fun ErrorState(
    text: String,
    onRetry: suspend () -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // retrying is remembered locally, so it resets whenever this screen leaves composition.
    val retrying = remember { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
            Text(
                text = stringResource(2131755150),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall,
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        Text(text = stringResource(2131755149), style = MaterialTheme.typography.bodyMedium)
        Spacer(modifier = Modifier.height(8.dp))
        ChatTermsContent()
        // The weighted spacer pushes the button to the bottom of the column.
        Spacer(Modifier.weight(1f))
        // The button stays disabled while onRetry runs and whenever text is blank. Because
        // ChatScreen passes the version as text, an unknown version cannot be submitted.
        Button(
            onClick = {
                scope.launch { retrying.value = true; onRetry(); retrying.value = false }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !retrying.value && !text.isBlank(),
        ) {
            Text(stringResource(R.string.chat_error_retry))
        }
    }
}

/**
 * Conversation list with connection indicator and entry points for new direct and group chats.
 */
@Composable
fun ThreadsScreen(
    repo: ChatRepository,
    onOpenThread: (id: String, title: String, threadType: String) -> Unit,
    onClose: () -> Unit,
) {
    val threads by repo.threads.collectAsState()
    val currentUserId by repo.currentUserId.collectAsState()
    val connected by repo.connected.collectAsState()
    val unavailable by repo.chatUnavailable.collectAsState()
    // loading starts true and turns false after the first refresh returns, whatever its outcome.
    val loading = remember { mutableStateOf(true) }
    val showNewDirect = rememberSaveable { mutableStateOf(false) }
    val showNewGroup = rememberSaveable { mutableStateOf(false) }

    // The effect sits above the early returns, so the refresh keeps running while a new-chat
    // screen is shown.
    LaunchedEffect(Unit) {
        repo.refreshThreads()
        loading.value = false
    }

    // Both flags are saveable, so an open new-direct or new-group screen survives rotation. Each
    // one swaps in its own full screen through an early return.
    if (showNewDirect.value) {
        // On success the flag is cleared first, then the thread goes up with a title computed for
        // the current user.
        ThreadListContent(
            repo,
            onOpenThread = { thread ->
                showNewDirect.value = false
                onOpenThread(thread.id, thread.displayTitle(currentUserId), thread.type)
            },
            onBack = { showNewDirect.value = false },
        )
        return
    }
    if (showNewGroup.value) {
        NewGroupScreen(
            repo,
            onCreated = { thread ->
                showNewGroup.value = false
                onOpenThread(thread.id, thread.displayTitle(currentUserId), thread.type)
            },
            onBack = { showNewGroup.value = false },
        )
        return
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onClose) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
            Text(
                text = stringResource(2131755151),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall,
            )
            Spacer(Modifier.weight(1f))
            IconButton(onClick = { showNewDirect.value = true }) { Icon(Icons.Filled.Person, contentDescription = null) }
            IconButton(onClick = { showNewGroup.value = true }) { Icon(Icons.Filled.Add, contentDescription = null) }
            // The dot uses the primary colour when connected and the outline colour otherwise.
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .background(if (connected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline),
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The order of cases matters: unavailable wins, the spinner shows only during the first
        // refresh with nothing cached, then the empty text, then the list. Cached threads stay
        // listed while a refresh runs.
        if (unavailable) {
            Box(modifier = Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
                Text(text = stringResource(2131755129), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else if (loading.value && threads.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else if (threads.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = stringResource(2131755132), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Threads are keyed by id so rows keep their identity when the order changes.
                items(threads, key = { it.id }) { thread ->
                    ThreadRow(thread, currentUserId) {
                        onOpenThread(thread.id, thread.displayTitle(currentUserId), thread.type)
                    }
                }
            }
        }
    }
}

/**
 * Single member row with status label, message button and a menu for blocking and reporting.
 */
@Composable
private fun MemberItem(
    member: ChatParticipant,
    busy: Boolean,
    repo: ChatRepository,
    onClick: () -> Unit,
    onMessage: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val showMenu = remember { mutableStateOf(false) }
    val showReportDialog = remember { mutableStateOf(false) }

    // The report dialog submits against this member's id and counts only Success as sent.
    if (showReportDialog.value) {
        ReportDialog(
            onSubmit = { reason, description -> repo.reportUser(member.id, reason, description) is Success },
            onDismiss = { showReportDialog.value = false },
        )
    }

    // The row reacts only when no open is in flight and the member is active. Inactive members are
    // still listed but cannot be chatted with.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(enabled = !busy && member.isActive, onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            val displayName = member.displayName ?: member.id
            Text(
                text = displayName,
                color = if (member.isActive) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleMedium,
            )
            // when takes the first match. A removed admin shows only the removed label, and the
            // device label appears only for active, non-admin, non-removed members.
            when {
                member.isRemoved -> Text(
                    text = stringResource(2131755131),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
                member.isAdmin -> Text(
                    text = stringResource(2131755127),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                !member.isActive -> Text(
                    text = stringResource(2131755134),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                member.type == "device" -> Text(
                    text = stringResource(2131755602),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // The message button is omitted for inactive members rather than disabled.
        if (member.isActive) {
            IconButton(onClick = onMessage, enabled = !busy) { Icon(Icons.Filled.Email, contentDescription = null) }
        }
        Box {
            IconButton(onClick = { showMenu.value = true }) { Icon(Icons.Filled.MoreVert, contentDescription = null) }
            // The menu holds block and report, plus an enable/disable item only when ConfigStore
            // reports the role "organizer". That item passes !isRemoved, so a removed member is
            // re-enabled, and contacts are refreshed only on Success so the label follows.
            DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.chat_block_user)) },
                    onClick = {
                        setFlag(showMenu, false)
                        scope.launch { repo.blockUser(member.id) }
                    },
                )
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.chat_report_title)) },
                    onClick = {
                        setFlag(showMenu, false)
                        setFlag(showReportDialog, true)
                    },
                )
                // The organizer turns a person's chat off, or on again (the contacts then show it).
                if (app.chat.ConfigStore(LocalContext.current).role == "organizer") DropdownMenuItem(
                    text = { Text(stringResource(if (member.isRemoved) R.string.chat_enable_user else R.string.chat_disable_user)) },
                    onClick = {
                        setFlag(showMenu, false)
                        scope.launch { if (repo.setChatDisabled(member.id, !member.isRemoved) is Success) repo.refreshContacts() }
                    },
                )
            }
        }
    }
}

private fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Form for creating a group conversation from the contact list.
 */
@Composable
private fun NewGroupScreen(
    repo: ChatRepository,
    onCreated: (ChatThread) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val contacts by repo.contacts.collectAsState()
    val groupName = rememberSaveable { mutableStateOf("") }
    // Selection is a saved set of ids. Each toggle builds a new set, so the state sees a new value
    // and recomposes.
    val selectedIds = rememberSaveable { mutableStateOf(emptySet<String>()) }
    val creating = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }

    BackHandler(onBack = onBack)

    // Contacts are refreshed once on entry; the list below reads the repository's current contacts
    // meanwhile.
    LaunchedEffect(Unit) {
        repo.refreshContacts()
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
            Text(
                text = stringResource(2131755139),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        OutlinedTextField(
            value = groupName.value,
            onValueChange = { groupName.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.chat_group_name)) },
            singleLine = true,
        )
        Spacer(modifier = Modifier.height(8.dp))
        if (contacts.isEmpty()) {
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                Text(text = stringResource(2131755140), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            // Devices and removed contacts cannot be chosen for a group, so they are not listed.
            val candidates = contacts.filter { it.type != "device" && !it.isRemoved }
            LazyColumn(modifier = Modifier.weight(1f)) {
                items(candidates, key = { it.id }) { member ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = !creating.value) {
                                // The tap toggles membership, e.g. a set {a} tapped on b becomes
                                // {a, b}, and tapped on a becomes empty.
                                selectedIds.value = if (member.id in selectedIds.value) {
                                    selectedIds.value - member.id
                                } else {
                                    selectedIds.value + member.id
                                }
                            },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // onCheckedChange is null so that the row's clickable remains the single
                        // toggle handler.
                        Checkbox(checked = member.id in selectedIds.value, onCheckedChange = null)
                        Text(text = member.displayName ?: member.id)
                    }
                }
            }
        }
        error.value?.let { msg ->
            Text(text = msg, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
        // Enabled only with a non-blank name, at least one selected contact and no create in
        // flight.
        Button(
            onClick = {
                scope.launch {
                    creating.value = true
                    error.value = null
                    // The name is trimmed before it is sent; the selected set is passed as a list.
                    when (val result = repo.startGroup(groupName.value.trim(), selectedIds.value.toList())) {
                        is Success -> onCreated(result.data)
                        is Unauthorized -> error.value = "auth"
                        is CodedSyncError -> error.value = result.message
                        is TransportSyncError -> error.value = result.message
                    }
                    creating.value = false
                }
            },
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            enabled = !groupName.value.isBlank() && selectedIds.value.isNotEmpty() && !creating.value,
        ) {
            Text(stringResource(R.string.chat_create_group))
        }
    }
}

/**
 * Group details: title editing, member list, adding contacts and leaving the group.
 */
@Composable
private fun ThreadDetails(repo: ChatRepository, threadId: String, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val threadsState = repo.threads.collectAsState()
    val contacts by repo.contacts.collectAsState()
    val fetchedThread = remember { mutableStateOf<ChatThread?>(null) }
    // The repository's list takes precedence over the one-off fetched copy, so a thread that later
    // appears in repo.threads is shown with that data.
    val thread = threadsState.value.firstOrNull { it.id == threadId } ?: fetchedThread.value
    // null means the title is unedited, and the field then shows the thread's current title.
    val titleDraft = rememberSaveable { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val showLeaveDialog = remember { mutableStateOf(false) }

    // The fetch runs once per threadId, and only when the thread is missing from the list at that
    // moment.
    LaunchedEffect(threadId) {
        if (threadsState.value.none { it.id == threadId }) {
            fetchedThread.value = repo.fetchThread(threadId)
        }
    }

    // Contacts that can still be added to this conversation
    val candidates = contacts.filter { contact ->
        contact.type != "device" && !contact.isRemoved &&
            (thread == null || thread.members.none { it.id == contact.id })
    }

    if (showLeaveDialog.value) {
        AlertDialog(
            onDismissRequest = { showLeaveDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    showLeaveDialog.value = false
                    scope.launch {
                        // onBack is called once leaveThread returns, whatever its result.
                        repo.leaveThread(threadId)
                        onBack()
                    }
                }) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { showLeaveDialog.value = false }) { Text(stringResource(android.R.string.cancel)) }
            },
            title = { Text(stringResource(R.string.chat_leave_group)) },
        )
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
            Text(
                text = stringResource(2131755383),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The spinner stays while neither source has the thread, including when the fetch returned
        // null.
        if (thread == null) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            // Only canManage threads get an editable title and add buttons; other threads show the
            // title as plain text.
            if (thread.canManage) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = titleDraft.value ?: thread.title ?: "",
                        onValueChange = { titleDraft.value = it },
                        modifier = Modifier.weight(1f),
                        label = { Text(stringResource(R.string.chat_group_name)) },
                        singleLine = true,
                    )
                    // Only offer saving when the trimmed draft differs from the current title
                    val newTitle = titleDraft.value?.trim()?.takeIf { it != (thread.title ?: "") }
                    // For example, with title "Team", the draft " Team " trims to "Team" and
                    // matches, so no save button appears; the draft "Crew" shows it.
                    if (newTitle != null) {
                        IconButton(
                            onClick = {
                                scope.launch {
                                    busy.value = true
                                    error.value = null
                                    // On success the draft is cleared, and the field falls back to
                                    // thread.title from its source.
                                    when (val result = repo.renameThread(threadId, newTitle)) {
                                        is Success -> titleDraft.value = null
                                        is Unauthorized -> error.value = "auth"
                                        is CodedSyncError -> error.value = result.message
                                        is TransportSyncError -> error.value = result.message
                                    }
                                    busy.value = false
                                }
                            },
                            enabled = !busy.value,
                        ) { Icon(Icons.Filled.Check, contentDescription = null) }
                    }
                }
            } else {
                Text(
                    text = thread.title ?: "",
                    modifier = Modifier.padding(horizontal = 8.dp),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            LazyColumn(modifier = Modifier.weight(1f)) {
                items(thread.members, key = { it.id }) { member ->
                    Text(
                        text = member.displayName ?: member.id,
                        modifier = Modifier.padding(vertical = 8.dp),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                if (thread.canManage) {
                    // The "add-" prefix keeps these keys apart from the member keys in the same
                    // LazyColumn, where every key must be unique.
                    items(candidates, key = { "add-" + it.id }) { contact ->
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = contact.displayName ?: contact.id,
                                modifier = Modifier.weight(1f),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                            IconButton(
                                onClick = {
                                    scope.launch {
                                        setFlag(busy, true)
                                        error.value = null
                                        // Success changes no local state here. The contact leaves
                                        // candidates only once the thread's member list includes
                                        // it.
                                        when (val result = repo.addMember(threadId, contact.id)) {
                                            is Success -> {}
                                            is Unauthorized -> error.value = "auth"
                                            is CodedSyncError -> error.value = result.message
                                            is TransportSyncError -> error.value = result.message
                                        }
                                        setFlag(busy, false)
                                    }
                                },
                                enabled = !busy.value,
                            ) { Icon(Icons.Filled.Add, contentDescription = null) }
                        }
                    }
                }
            }
            error.value?.let { msg ->
                Text(text = msg, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }
            // Leaving is blocked while a rename or add is in flight.
            OutlinedButton(
                onClick = { showLeaveDialog.value = true },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                enabled = !busy.value,
            ) {
                Text(stringResource(R.string.chat_leave_group))
            }
        }
    }
}

/**
 * The text parameter overrides the draft when given; attachment and mention ids are forwarded
 * unchanged.
 */
private fun sendMessage(
    scope: CoroutineScope,
    repo: ChatRepository,
    threadId: String,
    draft: MutableState<String>,
    sending: MutableState<Boolean>,
    text: String? = null,
    attachmentIds: List<String> = emptyList(),
    mentionIds: List<String> = emptyList(),
) {
    scope.launch {
        // sending disables the send button until this coroutine finishes.
        sending.value = true
        // The draft is trimmed for sending and cleared only when the repository returns true, so a
        // failed send keeps the text. On success, any edits typed during the send are cleared as
        // well.
        if (repo.sendMessage(threadId, text ?: draft.value.trim(), attachmentIds, mentionIds)) {
            draft.value = ""
        }
        sending.value = false
    }
}

/**
 * Message bubble; a long press on someone else's message opens the report dialog.
 */
@Composable
internal fun MessageBubble(
    message: ChatProtocol.ChatMessageData,
    isOwn: Boolean,
    repo: ChatRepository,
    hidden: Boolean,
) {
    val showReportDialog = remember { mutableStateOf(false) }

    if (showReportDialog.value) {
        ReportDialog(
            onSubmit = { reason, description -> repo.reportMessage(message.id, reason, description) is Success },
            onDismiss = { showReportDialog.value = false },
        )
    }

    // Own messages align to the end and others to the start.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = if (isOwn) Arrangement.End else Arrangement.Start,
    ) {
        // Long press works only on other people's visible messages. combinedClickable requires an
        // onClick, so an empty one is given.
        Column(
            modifier = Modifier
                .widthIn(max = 280.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(if (isOwn) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant)
                .combinedClickable(
                    enabled = !isOwn && !hidden,
                    onLongClick = { showReportDialog.value = true },
                    onClick = {},
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
        ) {
            val senderName = message.senderName
            // The sender name shows only on others' messages, and only when the message carries
            // one.
            if (!isOwn && senderName != null) {
                Text(
                    text = senderName,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // A hidden message shows only the placeholder. AttachmentView is never composed for
            // it, so no download starts, and its content is not drawn.
            if (hidden) {
                Text(
                    text = stringResource(2131755137),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            } else {
                val attachmentData = message.attachment
                if (attachmentData != null) {
                    AttachmentView(attachmentData, repo)
                }
                // Attachment-only messages, which are sent with empty text, show no text line.
                if (message.content.isNotEmpty()) {
                    Text(text = message.content, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}

/**
 * Report dialog with reason choice and an optional description.
 */
@Composable
private fun ReportDialog(
    onSubmit: suspend (ReportReason, String) -> Boolean,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The first selection defaults to HARASSMENT and is not saved across recreation, unlike the
    // description.
    val reason = remember { mutableStateOf(ReportReason.HARASSMENT) }
    val description = rememberSaveable { mutableStateOf("") }
    val submitting = remember { mutableStateOf(false) }
    val failed = remember { mutableStateOf(false) }

    // Outside taps and back cannot dismiss the dialog while a submit runs.
    AlertDialog(
        onDismissRequest = { if (!submitting.value) onDismiss() },
        confirmButton = {
            TextButton(
                onClick = {
                    scope.launch {
                        submitting.value = true
                        failed.value = false
                        // The description is trimmed, so whitespace-only input is sent as empty.
                        val submitted = onSubmit(reason.value, description.value.trim())
                        submitting.value = false
                        // On success a toast is shown and the dialog closes; on failure it stays
                        // open with the error line, so the user can retry.
                        if (submitted) {
                            Toast.makeText(context, R.string.chat_report_sent, Toast.LENGTH_SHORT).show()
                            onDismiss()
                        } else {
                            failed.value = true
                        }
                    }
                },
                enabled = !submitting.value,
            ) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !submitting.value) {
                Text(stringResource(android.R.string.cancel))
            }
        },
        title = { Text(stringResource(R.string.chat_report_title)) },
        text = {
            Column {
                // Each enum entry gets a radio row labelled with its raw name, and tapping either
                // the row or the button selects it.
                ReportReason.entries.forEach { r ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { reason.value = r },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = reason.value == r, onClick = { reason.value = r })
                        Text(text = r.name)
                    }
                }
                OutlinedTextField(
                    value = description.value,
                    onValueChange = { description.value = it },
                    modifier = Modifier.fillMaxWidth(),
                )
                if (failed.value) {
                    Text(
                        text = stringResource(R.string.chat_report_failed),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        },
    )
}

/**
 * Conversation list row with title, unread badge and last message preview.
 */
@Composable
private fun ThreadRow(
    thread: ChatThread,
    currentUserId: String?,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A positive count makes the title bold and adds the badge; zero or less shows
                // neither.
                val unreadCount = thread.unreadCount
                // fill = false lets the title take only the width it needs, so the badge sits
                // right after it while a long title still ellipsizes.
                Text(
                    text = thread.displayTitle(currentUserId),
                    modifier = Modifier.weight(1f, fill = false),
                    fontWeight = if (unreadCount > 0) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleMedium,
                )
                if (unreadCount > 0) {
                    Spacer(modifier = Modifier.size(8.dp))
                    Badge(
                        modifier = Modifier.semantics {
                            // The badge's accessibility text is a formatted string with the count,
                            // not just the bare number.
                            contentDescription = context.getString(R.string.chat_unread_count, thread.unreadCount)
                        },
                    ) {
                        Text(text = thread.unreadCount.toString())
                    }
                }
            }
            val lastMessage = thread.lastMessage
            // Threads without a last message show only the title line.
            if (lastMessage != null) {
                Text(
                    text = lastMessage.previewText,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Reads the picked content, optionally re-encodes images as JPEG, uploads it and posts it to the thread.
 */
private suspend fun uploadAttachment(
    context: Context,
    repo: ChatRepository,
    threadId: String,
    uploading: MutableState<Boolean>,
    error: MutableState<String?>,
    uri: Uri,
    compressImages: Boolean,
) {
    // uploading is set here, and each exit path below clears it.
    uploading.value = true
    val resolver = context.contentResolver
    // These defaults apply when the provider reports no display name or size.
    var fileName = "file"
    var size = -1L
    // The metadata query runs on IO. A null cursor, an empty row or missing columns leave the
    // defaults unchanged.
    withContext(Dispatchers.IO) {
        resolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex >= 0) cursor.getString(nameIndex)?.let { fileName = it }
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) size = cursor.getLong(sizeIndex)
            }
        }
    }
    // When the size is unknown, the whole stream is read in 8 KiB chunks to count it. Any error or
    // a null stream gives -1, which passes the limit check and leaves the decision to the real
    // read below.
    if (size < 0L) {
        size = withContext(Dispatchers.IO) {
            try { resolver.openInputStream(uri)?.use { input ->
                var total = 0L
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    total += read
                }
                total
            } ?: -1L } catch (e: Exception) { -1L }
        }
    }
    // 25 MiB upload limit
    if (size > 26_214_400L) {
        // 26_214_400 is 25 × 1024 × 1024; a file of exactly that size passes.
        uploading.value = false
        error.value = context.getString(2131755069)
        return
    }
    // The whole content is read into memory, with the type from the resolver or
    // application/octet-stream as a fallback. An exception and a null stream both give null.
    val content = withContext(Dispatchers.IO) {
        try { resolver.openInputStream(uri)?.use { input ->
            (resolver.getType(uri) ?: "application/octet-stream") to input.readBytes()
        } } catch (e: Exception) { null }
    }
    // The real byte count is checked again, which catches files whose reported size was missing or
    // wrong.
    if (content == null || content.second.size > 26_214_400L) {
        uploading.value = false
        error.value = if (content == null) context.getString(2131755068) else context.getString(2131755069)
        return
    }
    var mime = content.first
    var bytes = content.second
    // Only the image picker path re-encodes, and only when the resolved type starts with image/.
    if (compressImages && mime.startsWith("image/")) {
        val compressed = withContext(Dispatchers.Default) {
            // The image is decoded with a 2048 target and written as JPEG at quality 85. A
            // 6000×4000 image gets sample size 2 and is sent as 3000×2000.
            decodeSampledBitmap(2048, bytes)?.let { bitmap ->
                ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }.toByteArray()
            }
        }
        // Bytes that cannot be decoded abort the upload with the same message as a failed read.
        if (compressed == null) {
            uploading.value = false
            error.value = context.getString(2131755068)
            return
        }
        bytes = compressed
        // The name and type are replaced because the bytes are now JPEG, whatever the source
        // format was.
        fileName = "photo.jpg"
        mime = "image/jpeg"
    }
    // After a successful upload the returned id is posted to the thread with empty text, either
    // over the realtime frame or over HTTP.
    when (val result = repo.uploadAttachment(threadId, bytes, fileName, mime)) {
        is Success -> {
            error.value = null
            // Fall back to HTTP when the realtime connection cannot take the frame
            if (!repo.sendFrame(ChatProtocol.sendMessage(threadId, "", null, 0, result.data.id))) {
                repo.sendMessageHttp(threadId, "", result.data.id)
            }
            uploading.value = false
        }
        is Unauthorized -> {
            error.value = "auth"
            uploading.value = false
        }
        is CodedSyncError -> {
            error.value = result.message
            uploading.value = false
        }
        is TransportSyncError -> {
            error.value = result.message
            uploading.value = false
        }
    }
}

/**
 * Decodes [bytes] with the largest power-of-two sample size that keeps the longer side at least [maxSize].
 */
internal fun decodeSampledBitmap(maxSize: Int, bytes: ByteArray): Bitmap? {
    val bounds = BitmapFactory.Options()
    var sampleSize = 1
    // The first pass reads only the dimensions and allocates no pixel memory.
    bounds.inJustDecodeBounds = true
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
    // Unreadable data leaves non-positive dimensions, and sides over 65536 are refused too; both
    // return null before any full decode.
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || bounds.outWidth > 65536 || bounds.outHeight > 65536) {
        return null
    }
    // The loop doubles while the halved-again longer side stays at or above maxSize. For 5000 px
    // and 1024, 2500 gives 2, 1250 gives 4, and 625 stops, so sample 4 yields 1250 px. Images
    // already below maxSize keep sample 1.
    while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= maxSize) {
        sampleSize *= 2
    }
    val options = BitmapFactory.Options()
    options.inSampleSize = sampleSize
    // This can still return null when the full decode fails.
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
}

/**
 * Writes the attachment to the cache and opens it with an external viewer.
 */
internal fun openAttachment(context: Context, data: ChatProtocol.AttachmentData, bytes: ByteArray?) {
    // Null bytes mean nothing has been downloaded yet, and the call does nothing.
    if (bytes == null) return
    // Only the last segment after either separator is kept, so a name like a/b\c.pdf becomes c.pdf
    // and stays inside the target directory.
    val baseName = data.fileName.substringAfterLast('/').substringAfterLast('\\')
    // Control characters are removed, whitespace is trimmed, and the result is cut to 100
    // characters.
    val safeName = baseName.filterNot { Character.isISOControl(it) }.trim().take(100)
    // A name that ends up empty is replaced by the attachment id.
    val fileName = if (safeName.isEmpty()) data.id else safeName
    try {
        // Each attachment gets its own directory named by its id under cache/chat, so equal names
        // from different attachments do not collide. The same attachment is rewritten on every
        // open.
        val dir = File(File(context.cacheDir, "chat"), data.id)
        dir.mkdirs()
        val file = File(dir, fileName)
        file.writeBytes(bytes)
        // The authority is the package name plus .fileprovider. A path that the provider does not
        // cover makes getUriForFile throw, and the generic catch turns that into a toast.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        // The viewer gets the attachment's declared mime type and temporary read access to the
        // content URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, data.mime)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // ActivityNotFoundException must be caught first because it is also an Exception. The case
        // of no app handling the type gets its own message.
        Toast.makeText(context, 2131755561, Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        // Any other failure, such as a write error or a path the provider does not cover, shows
        // the generic message.
        Toast.makeText(context, 2131755067, Toast.LENGTH_SHORT).show()
    }
}
