// Stand-in for the sign-in SDK's account selection screens: show their route, offer the router calls.
package ru.evtatia.sdk.auth.select.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

@Composable
fun SelectFlowScreen(runtimeViewModel: RuntimeViewModel, arguments: AuthRoute.SelectAccount, config: Any?, uiUtils: Any?, callbacks: AuthActions) =
    StandInScreen("Account selection", listOf(arguments), processActions(runtimeViewModel, callbacks, arguments))
@Composable
fun SelectAccountScreen(viewModel: RuntimeViewModel, route: AuthRoute.SelectAccount, config: Any?, uiUtils: Any?, dependencies: AuthActions) =
    SelectFlowScreen(viewModel, route, config, uiUtils, dependencies)
