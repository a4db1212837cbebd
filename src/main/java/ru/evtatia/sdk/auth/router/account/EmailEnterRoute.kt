/*
 * Shows the email entry screen for a navigation destination. render decodes the EmailEnter route
 * and builds an interactor from the email change and server time repositories. It wraps that
 * interactor in a view model factory, with analytics that is null when the component has no
 * logger. It then fetches the RuntimeViewModel stored under "EmailEnter" in the current
 * ViewModelStore and passes it to EmailEnterScreen with the stored config, remote config,
 * utilities and navigator.
 */
package ru.evtatia.sdk.auth.router.account

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import dagger.internal.Preconditions

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.di.account.AccountComponent
import ru.evtatia.sdk.auth.email.enter.impl.EmailEnterAnalytics
import ru.evtatia.sdk.auth.email.enter.impl.EmailEnterInteractor
import ru.evtatia.sdk.auth.email.enter.impl.EmailEnterInteractorImpl
import ru.evtatia.sdk.auth.email.enter.impl.EmailEnterViewModelFactory
import ru.evtatia.sdk.auth.email.enter.presentation.EmailEnterScreen
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

class EmailEnterRoute(
    private val config: Config,
    private val remoteConfig: RemoteConfig,
    private val authUtils: AuthUtils,
    private val navigator: AccountNavigator,
    private val accountComponent: AccountComponent
) {

    @Composable
    fun render(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val emailEnter = remember { backStackEntry.toRoute<AuthRoute.EmailEnter>() }
        // This throws IllegalStateException when no ViewModelStoreOwner is provided to the
        // composition, so render must run under a navigation host or some other owner.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        val viewModelStore = viewModelStoreOwner.viewModelStore
        val interactor: EmailEnterInteractor = Preconditions.checkNotNullFromProvides(
            EmailEnterInteractorImpl(
                accountComponent.emailChangeRepository(),
                accountComponent.serverTimeRepository
            )
        )
        val analyticsLogger = accountComponent.analyticsLogger
        val analytics = analyticsLogger?.let { EmailEnterAnalytics(it) }
        // checkNotNullFromProvides returns a newly constructed object unchanged, because a
        // constructor result is never null. The factory only matters while no model is stored
        // under "EmailEnter".
        val factory = Preconditions.checkNotNullFromProvides(EmailEnterViewModelFactory(interactor, analytics))
        val viewModel = ViewModelProvider(viewModelStore, factory)
            .get("EmailEnter", RuntimeViewModel::class.java)

        EmailEnterScreen(
            viewModel,
            emailEnter,
            config,
            remoteConfig,
            authUtils,
            navigator
        )
    }

}
