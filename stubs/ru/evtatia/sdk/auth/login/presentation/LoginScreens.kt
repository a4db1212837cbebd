// Stand-in for the sign-in SDK's login entry screens: show their route, offer the router calls and recovery.
package ru.evtatia.sdk.auth.login.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

@Composable
fun LoginEnterScreen(
    runtimeViewModel: RuntimeViewModel, arguments: AuthRoute.LoginEnter, resultData: Any?, config: Any?, uiUtils: Any?,
    callbacks: AuthActions, navigateToRecovery: () -> Unit,
) = StandInScreen("Login entry", listOf(arguments), processActions(runtimeViewModel, callbacks, arguments) + ("Recovery" to navigateToRecovery))
@Composable
fun LoginScreen(
    viewModel: RuntimeViewModel, args: AuthRoute.LoginEnter, resultData: Any?, config: Any?, utils: Any?,
    navigator: AuthActions, onRecovery: () -> Unit,
) = LoginEnterScreen(viewModel, args, resultData, config, utils, navigator, onRecovery)
