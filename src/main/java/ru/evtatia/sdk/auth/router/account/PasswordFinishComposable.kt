/*
 * Shows the password finish screen. The class is called as a function through invoke. It decodes
 * AuthRoute.PasswordFinish from the back stack entry and passes it, with config and navigator, to
 * PasswordFinishPresentation. The view model is stored under "PasswordFinish" and is built from
 * optional analytics and the component's businessLogicEventSubscriber.
 */
package ru.evtatia.sdk.auth.router.account

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.di.account.AccountComponent
import ru.evtatia.sdk.auth.password.finish.impl.PasswordFinishAnalytics
import ru.evtatia.sdk.auth.password.finish.impl.PasswordFinishViewModelFactory
import ru.evtatia.sdk.auth.password.finish.presentation.PasswordFinishPresentation
import ru.evtatia.sdk.auth.router.AuthRoute

internal class PasswordFinishComposable(
    private val config: Config,
    private val navigator: AccountNavigator,
    private val accountComponent: AccountComponent
) {

    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // remember prevents decoding the route arguments again on every recomposition.
        val route = remember { backStackEntry.toRoute<AuthRoute.PasswordFinish>() }

        PasswordFinishPresentation(
            viewModel = runtimeViewModel("PasswordFinish") {
                val component = accountComponent
                // Analytics is null when the component has no analyticsLogger.
                PasswordFinishViewModelFactory(
                    component.analyticsLogger?.let { PasswordFinishAnalytics(it) },
                    component.businessLogicEventSubscriber
                )
            },
            args = route,
            config = config,
            navigator = navigator
        )
    }
}

// Looks the view model up by key in the current owner's store; the factory is only used if none is stored yet.
@Composable
private inline fun <reified T : ViewModel> runtimeViewModel(
    key: String,
    createFactory: () -> ViewModelProvider.Factory
): T {
    // Throws IllegalStateException if no ViewModelStoreOwner is in the composition.
    val viewModelStoreOwner =
        checkNotNull(LocalViewModelStoreOwner.current) { "CompositionLocal LocalViewModelStoreOwner not present" }
    // Repeated calls with the same key in one store yield the stored instance; createFactory()
    // still runs each time.
    return ViewModelProvider(viewModelStoreOwner.viewModelStore, createFactory()).get(key, T::class.java)
}
