package ui

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat.ChatRepository
import app.onboarding.ActionRunnable
import app.onboarding.RepoDialogs
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.platform.LocalContext
import coroutines.TaskScope
import kotlinx.coroutines.launch
import app.onboarding.AccountDone
import app.onboarding.MemberOnboarding
import app.onboarding.OnboardingScreens
import app.onboarding.OtpAuthScreen
import app.onboarding.onboardingFlow
import app.chat.ConfigStore
import app.chat.FamilyStore
import app.setup.ShieldViewModel

/**
 * The screen the app shows, from the role and the onboarding state that the stores hold.
 * [screenName] names the composable that shows it.
 */
enum class RootScreen(val screenName: String) {
    /** The organizer's onboarding wizard (welcome, role, permissions, PIN, recovery codes, verify). */
    Onboarding("OnboardingFlow"),

    /** A family member joining with an invitation. */
    MemberOnboarding("MemberOnboarding"),

    /** A child's device being paired. */
    ChildSetup("ChildSetup"),

    /** Signing in to the family account (the session ended or was never made). */
    SignIn("OtpAuthContent"),

    /** The organizer's home: the family, its children and the protection settings. */
    Dashboard("Dashboard"),

    /** A member's home: the family's conversations. */
    MemberHome("ThreadsScreen"),

    /** A paired child's device: its protection status and requests. */
    ChildHome("ChildStatus"),
    ;

    companion object {
        /**
         * A child's device goes to its setup until onboarding is complete, then to its status.
         * A member and the organizer (any other role, none included) go through their onboarding,
         * then need the family account's session: without one they sign in.
         */
        @JvmStatic
        fun of(config: ConfigStore, familyStore: FamilyStore): RootScreen {
            val onboarded = config.prefs.getBoolean("onboarding_complete", false)
            return when (config.role) {
                "child" -> if (onboarded) ChildHome else ChildSetup
                "member" -> when {
                    !onboarded -> MemberOnboarding
                    familyStore.token == null -> SignIn
                    else -> MemberHome
                }
                else -> when {
                    !onboarded -> Onboarding
                    familyStore.token == null -> SignIn
                    else -> Dashboard
                }
            }
        }
    }
}

/**
 * The root of the app's content. The screen follows the stores: any change to the preferences they
 * keep (a step finished, a role chosen, a session saved or dropped) picks it again. An incoming
 * call and an unsupported app version show above it.
 */
@Composable
fun AppRoot(
    activity: Activity?,
    config: ConfigStore,
    viewModel: ShieldViewModel,
    repository: ChatRepository,
    familyStore: FamilyStore,
) {
    var revision by remember { mutableIntStateOf(0) }
    DisposableEffect(config.prefs) {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> revision++ }
        config.prefs.registerOnSharedPreferenceChangeListener(listener)
        onDispose { config.prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
    val screen = remember(revision) { RootScreen.of(config, familyStore) }
    val call by repository.incomingCall.collectAsState()
    val context = LocalContext.current
    val calls = remember { RepoDialogs.getOrCreateState(context, repository) }
    val inCall by calls.callState.collectAsState()
    val taskScope = remember { object : TaskScope { override val coroutineContext = repository.scope.coroutineContext } }
    val version by StartupSync.versionCheck.collectAsState()
    MaterialTheme {
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            val check = version
            if (check != null && !check.supported) {
                Text("This version of the app is no longer supported. Version ${check.minSupportedVersion} or newer is needed.")
                val url = check.downloadUrl
                if (url != null && activity != null) {
                    Button(onClick = { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }) { Text("Update") }
                }
            }
            val incoming = call
            if (incoming != null) {
                // Answer takes the call here (the call screen then shows); Decline turns it down (ActionRunnable's kind 0).
                Text(stringResource(org.dalvenex.app.R.string.call_incoming) + ": " + (incoming.callerName ?: stringResource(org.dalvenex.app.R.string.call_unknown_caller)))
                Row {
                    Button(onClick = {
                        repository.incomingCall.compareAndSet(incoming, null)
                        repository.scope.launch { RepoDialogs.answerCall(context, repository, incoming) }
                    }) { Text(stringResource(org.dalvenex.app.R.string.call_answer)) }
                    TextButton(onClick = { ActionRunnable(repository, taskScope, incoming, 0).invoke() }) {
                        Text(stringResource(org.dalvenex.app.R.string.call_decline))
                    }
                }
            }
            // While this side is in a call, the call screen stands in for the rest.
            if (inCall.callId != null) {
                RepoDialogs.CallScreen(calls)
                // The call's end disconnects the chat: once the call screen closes it connects again, as the activity's start connects it (MainLifecycleObserver.onStart).
                DisposableEffect(Unit) { onDispose { if (config.prefs.getBoolean("onboarding_complete", false)) repository.connect() } }
            }
            else when (screen) {
                RootScreen.MemberHome -> {
                    // A member reaches the family screen (sharing, members, trails) from the conversations.
                    var family by remember { mutableStateOf(false) }
                    if (family) {
                        app.onboarding.OwnSharingCard()
                        app.onboarding.HistoryScreen(familyStore.token ?: "") { family = false }
                    }
                    else {
                        TextButton(onClick = { family = true }) { Text("Family") }
                        app.onboarding.ChatScreen(repository) { activity?.finish() }
                    }
                }
                // The organizer's children, each with its rules (the child policy editor), above the family screen.
                RootScreen.Dashboard -> {
                    // The organizer reaches the family's conversations and the protection settings from the dashboard (no screen of the code opens them).
                    var chats by remember { mutableStateOf(false) }
                    var protection by remember { mutableStateOf(false) }
                    if (chats) app.onboarding.ChatScreen(repository) { chats = false }
                    else if (protection) app.onboarding.ProtectionSettingsScreen(viewModel) { protection = false }
                    else app.onboarding.ChildRulesList(familyStore) {
                        app.onboarding.HistoryScreen(familyStore.token ?: "") { activity?.finish() }
                        TextButton(onClick = { chats = true }) { Text("Chats") }
                        TextButton(onClick = { protection = true }) { Text(stringResource(org.dalvenex.app.R.string.protection_settings_title)) }
                    }
                }
                RootScreen.Onboarding -> OnboardingScreens.OnboardingFlow({ revision++ }, currentComposer as P.o_2, 0)
                RootScreen.MemberOnboarding -> MemberOnboarding { revision++ }
                RootScreen.ChildSetup -> onboardingFlow(
                    onComplete = { revision++ },
                    // Leaving the child setup gives the phone back to the role choice.
                    onBack = { config.setRole(null) },
                )
                RootScreen.SignIn -> {
                    val onAuthenticated = remember { AccountDone { revision++ } }
                    OtpAuthScreen.OtpAuthContent(onAuthenticated, currentComposer as P.o_2, 0)
                }
                RootScreen.ChildHome -> {
                    // The child's home opens the activity log too (the events the protection logged on this phone).
                    var log by remember { mutableStateOf(false) }
                    if (log) {
                        androidx.activity.compose.BackHandler { log = false }
                        app.onboarding.TransitionEventUi.BackHandlerScreen({ log = false }, currentComposer, 0)
                    } else {
                        ChildHome(remember { app.chat.PolicyStore(context).deviceToken })
                        TextButton(onClick = { log = true }) { Text(stringResource(org.dalvenex.app.R.string.protection_activity_log)) }
                    }
                }
            }
        }
    }
}
