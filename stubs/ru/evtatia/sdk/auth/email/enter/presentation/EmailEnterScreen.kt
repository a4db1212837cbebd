// Stand-in for the sign-in SDK's e-mail entry screen: shows its route, offers the router calls.
package ru.evtatia.sdk.auth.email.enter.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

@Composable
fun EmailEnterScreen(viewModel: RuntimeViewModel, args: AuthRoute.EmailEnter, config: Any?, remoteConfig: Any?, authUtils: Any?, router: AuthActions) =
    StandInScreen("E-mail entry", listOf(args), processActions(viewModel, router, args))
