// Stand-in for the sign-in SDK's password creation screen: shows its route, offers the router calls.
package ru.evtatia.sdk.auth.password.create.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

@Composable
fun PasswordCreateScreen(
    viewModel: RuntimeViewModel, route: AuthRoute.PasswordCreate, resultData: Any?, remoteConfig: Any?, productType: String,
    utils: Any?, dependencies: AuthActions,
) = StandInScreen("Password creation", listOf(route), processActions(viewModel, dependencies, route))
