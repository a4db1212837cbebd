// Stand-in for the sign-in SDK's OAuth failure screen: offers back and support.
package ru.evtatia.sdk.auth.oauth.failure.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

object OauthFailureScreen {
    @JvmStatic
    @Composable
    fun Content(viewModel: RuntimeViewModel, navigator: AuthActions) =
        StandInScreen("OAuth failure", emptyList(), listOf("Back" to navigator::onBack, "Support" to navigator::onSupport))

    @JvmStatic
    @Composable
    fun render(viewModel: RuntimeViewModel, navigator: AuthActions) = Content(viewModel, navigator)
}
