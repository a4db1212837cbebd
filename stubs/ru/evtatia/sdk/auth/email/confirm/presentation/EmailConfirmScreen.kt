// Stand-in for the sign-in SDK's e-mail confirmation screen: shows its route, offers the router calls and help.
package ru.evtatia.sdk.auth.email.confirm.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

@Composable
fun EmailConfirmScreen(
    viewModel: RuntimeViewModel, route: AuthRoute.EmailConfirm, resultData: Any?, remoteConfig: Any?, utils: Any?,
    productType: String, dependencies: AuthActions, onHelp: () -> Unit,
) = StandInScreen("E-mail confirmation", listOf(route), processActions(viewModel, dependencies, route) + ("Help" to onHelp))
