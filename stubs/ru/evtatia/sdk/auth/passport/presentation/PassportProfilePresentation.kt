// Stand-in for the sign-in SDK's profile screen: shows what it was given, edits the nickname, starts account processes.
package ru.evtatia.sdk.auth.passport.presentation
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.account.AccountNavigator
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
@Composable
fun PassportProfilePresentation(
    viewModel: RuntimeViewModel, args: AuthRoute.PassportProfile, config: Any?, remoteConfig: Any?, resultData: Any?,
    utilities: Any?, navigator: AccountNavigator, setNickname: (String) -> Unit,
) {
    var nickname by remember { mutableStateOf(args.account?.nickname.orEmpty()) }
    Column {
        TextField(nickname, { nickname = it }, Modifier.testTag("nickname"))
        StandInScreen("Profile", viewModel.shown, processActions(viewModel, navigator, args) + ("Set nickname" to { setNickname(nickname) }))
    }
}
