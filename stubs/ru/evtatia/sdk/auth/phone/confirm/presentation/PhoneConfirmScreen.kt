// Stand-in for the sign-in SDK's phone confirmation screen: shows its route, offers the router calls and help.
package ru.evtatia.sdk.auth.phone.confirm.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

@Composable
fun PhoneConfirmScreen(
    runtimeViewModel: RuntimeViewModel, arguments: AuthRoute.PhoneConfirm, resultData: Any?, productType: String, uiUtils: Any?,
    callbacks: AuthActions, navigateToConfirmationHelp: () -> Unit,
) = StandInScreen("Phone confirmation", listOf(arguments), processActions(runtimeViewModel, callbacks, arguments) + ("Help" to navigateToConfirmationHelp))
