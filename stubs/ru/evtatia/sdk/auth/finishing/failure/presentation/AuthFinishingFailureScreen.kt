// Stand-in for the sign-in SDK's failure screen: shows the failure and support contacts, offers back and support.
package ru.evtatia.sdk.auth.finishing.failure.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

object AuthFinishingFailureScreen {
    @JvmStatic
    @Composable
    fun Content(viewModel: RuntimeViewModel, supportPhone: String, supportEmail: String, failure: String, navigator: AuthActions) =
        StandInScreen("Failure", listOf(failure, supportPhone, supportEmail) + viewModel.shown, listOf("Back" to navigator::onBack, "Support" to navigator::onSupport))

    @JvmStatic
    @Composable
    fun render(viewModel: RuntimeViewModel, supportPhone: String, supportEmail: String, failure: String, navigator: AuthActions) =
        Content(viewModel, supportPhone, supportEmail, failure, navigator)
}
