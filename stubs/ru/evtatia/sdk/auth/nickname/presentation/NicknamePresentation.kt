// Stand-in for the sign-in SDK's nickname screen: shows the nickname, saves it and returns to the profile, or goes back.
package ru.evtatia.sdk.auth.nickname.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.nickname.impl.NicknameInteractor
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.account.AccountNavigator
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
@Composable
fun NicknamePresentation(
    viewModel: RuntimeViewModel, args: AuthRoute.Nickname, utilities: Any?, accountToken: String, resultData: Any?,
    navigator: AccountNavigator, navigateToPassportProfile: (UserAccount, String) -> Unit,
) = StandInScreen("Nickname", listOf(args), listOf(
    "Save" to {
        (viewModel.interactor as NicknameInteractor).setNickname(args.nickname)?.let { navigateToPassportProfile(it, "Nickname saved") }
        Unit
    },
    "Back" to navigator::onBack,
))
