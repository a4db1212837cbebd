// Stand-in for the sign-in SDK's password entry screen: shows its route, offers the router calls.
package ru.evtatia.sdk.auth.password.enter.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

@Composable
fun PasswordEnterScreen(viewModel: RuntimeViewModel, route: AuthRoute.PasswordEnter, config: Any?, forceLogin: Boolean, utils: Any?, dependencies: AuthActions) =
    StandInScreen("Password entry", listOf(route, "forceLogin=$forceLogin"), processActions(viewModel, dependencies, route))
