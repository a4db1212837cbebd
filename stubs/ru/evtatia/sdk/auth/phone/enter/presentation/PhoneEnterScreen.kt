// Stand-in for the sign-in SDK's phone entry screen: shows its route, offers the router calls and identification info.
package ru.evtatia.sdk.auth.phone.enter.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

@Composable
fun PhoneEnterScreen(
    viewModel: RuntimeViewModel, args: AuthRoute.PhoneEnter, config: Any?, oauthLinkStatus: Any?, authUtils: Any?,
    resultData: Any?, router: AuthActions, onIdentificationInfoClick: () -> Unit,
) = StandInScreen("Phone entry", listOf(args), processActions(viewModel, router, args) + ("Identification info" to onIdentificationInfoClick))
