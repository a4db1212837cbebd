// Stand-in for the sign-in SDK's loading screen: shows its route, offers next process and support.
package ru.evtatia.sdk.auth.loading.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

@Composable
fun LoadingScreen(viewModel: RuntimeViewModel, args: AuthRoute.AuthLoading, config: Any?, resultData: Any?, authUtils: Any?, router: AuthActions) =
    StandInScreen("Loading", listOf(args), processActions(viewModel, router, args).filter { it.first != "Back" })
