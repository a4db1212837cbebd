// Stand-in for the sign-in SDK's confirmation help screen: shows the title and description, offers back and the help action.
package ru.evtatia.sdk.auth.confirmationHelp.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

object ConfirmationHelpScreen {
    @JvmStatic
    @Composable
    fun Content(viewModel: RuntimeViewModel, route: AuthRoute.ConfirmationHelp, actionVisible: Boolean, navigator: AuthActions) =
        StandInScreen(route.title, listOf(route.description), listOf("Back" to navigator::onBack) +
            listOf("Contact support" to navigator::onConfirmationHelp).filter { actionVisible })

    @JvmStatic
    @Composable
    fun render(viewModel: RuntimeViewModel, route: AuthRoute.ConfirmationHelp, actionVisible: Boolean, navigator: AuthActions) =
        Content(viewModel, route, actionVisible, navigator)
}
