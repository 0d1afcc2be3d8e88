package app.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import app.chat.ConfigStore
import app.chat.FamilyStore
import app.functions.NoArgFunction

/**
 * A member's onboarding (member_step): the family account first (the authentication screen,
 * OtpAuthContent), then joining the family with the invitation code (the join page, OnboardingPage);
 * once joined, onboarding is complete and [onComplete] runs.
 */
@Composable
fun MemberOnboarding(onComplete: () -> Unit) {
    val context = LocalContext.current
    val store = remember(context) { ConfigStore(context) }
    val familyStore = remember(context) { FamilyStore(context) }
    var step by rememberStep({ PrefReader(store, 9).invoke() as MemberStep }, { PrefWriter.write(store, 9, it) })
    if (step == MemberStep.Account && familyStore.getToken() != null) step = MemberStep.Join
    val composer = currentComposer as P.o_2
    when (step) {
        MemberStep.Account -> {
            val onAuthenticated = remember { AccountDone { step = MemberStep.Join } }
            OtpAuthScreen.OtpAuthContent(onAuthenticated, composer, 0)
        }
        MemberStep.Join -> {
            val scope = rememberCoroutineScope()
            val code = remember { mutableStateOf("") } as P.Y_2<Any?>
            val error = remember { mutableStateOf<Any?>(null) } as P.Y_2<Any?>
            val detail = remember { mutableStateOf<Any?>(null) } as P.Y_2<Any?>
            val name = remember { mutableStateOf("") } as P.Y_2<Any?>
            val banner = remember { mutableStateOf<Any?>(null) } as P.Y_2<Any?>
            val loading = remember { mutableStateOf<Any?>(false) } as P.Y_2<Any?>
            val otherAccount = remember {
                AccountDone {
                    familyStore.saveToken(null)
                    step = MemberStep.Account
                }
            }
            val joined = remember {
                AccountDone {
                    store.setOnboardingComplete(true)
                    onComplete()
                }
            }
            val page = OnboardingPage(false, code, error, detail, name, otherAccount, V3.CoroutineScope.of(scope), context, banner, joined, loading)
            OnboardingScreens.StepScaffold(X.k_2.d(-1143287921, page, composer), composer, 6)
        }
    }
}

/** A callback under the names the Java screens take one by (K3.a_2, NoArgFunction). */
class AccountDone(private val block: () -> Unit) : K3.a_2 {
    override fun a(): Any {
        block()
        return Unit
    }
}
