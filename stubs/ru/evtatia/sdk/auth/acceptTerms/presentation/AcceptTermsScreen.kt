// Stand-in for the sign-in SDK's terms screen: shows its route, offers the router calls.
package ru.evtatia.sdk.auth.acceptTerms.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

@Composable
fun AcceptTermsScreen(model: RuntimeViewModel, acceptTerms: AuthRoute.AcceptTerms, config: Any?, authUtils: Any?, router: AuthActions) =
    StandInScreen("Terms", listOf(acceptTerms), processActions(model, router, acceptTerms))
