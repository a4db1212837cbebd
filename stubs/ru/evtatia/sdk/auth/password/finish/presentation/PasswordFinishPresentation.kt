// Stand-in for the sign-in SDK's password-set screen: shows its route, offers back and support.
package ru.evtatia.sdk.auth.password.finish.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

import ru.evtatia.sdk.auth.router.account.AccountNavigator
@Composable
fun PasswordFinishPresentation(model: RuntimeViewModel, route: AuthRoute.PasswordFinish, config: Any?, router: AuthActions) =
    StandInScreen("Password set", listOf(route), processActions(model, router, route).drop(1))
@Composable
fun PasswordFinishPresentation(viewModel: RuntimeViewModel, args: AuthRoute.PasswordFinish, config: Any?, navigator: AccountNavigator) =
    PasswordFinishPresentation(model = viewModel, route = args, config = config, router = navigator)
