/*
 * Builds and shows the login-entry screen for one navigation destination. On each composition it
 * decodes the LoginEnter route arguments and builds a repository from the account component. It
 * wraps that repository in an interactor, and then in a presenter that acts as the ViewModel
 * factory. A RuntimeViewModel is taken from the current ViewModelStore under a fixed key.
 * LoginScreen then receives that ViewModel, the route arguments and the held config, result data,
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
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.RepositoryFactory
import ru.evtatia.sdk.auth.api.di.account.AccountComponent
import ru.evtatia.sdk.auth.login.impl.LoginEnterAnalytics
import ru.evtatia.sdk.auth.login.impl.LoginEnterInteractor
import ru.evtatia.sdk.auth.login.impl.LoginEnterPresenter
import ru.evtatia.sdk.auth.login.presentation.LoginScreen
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

class LoginEnterComposable(
        private val config: Config,
        private val resultData: ResultData,
        private val accountComponent: AccountComponent,
        private val navigator: AccountNavigator,
        private val authUtils: AuthUtils
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(
            scope: AnimatedContentScope,
            backStackEntry: NavBackStackEntry
    ) {
        // Remembered, so the route is decoded once for this composition rather than on every
        // recomposition.
        val loginArgs = remember { backStackEntry.toRoute<AuthRoute.LoginEnter>() }
        val component = accountComponent
        // A ViewModelStoreOwner must be present in the composition; without one this throws
        // IllegalStateException.
        val viewModelStore = (LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present")).viewModelStore
        // checkNotNullFromProvides returns its argument unchanged and throws if it is null.
        val loginRepository = Preconditions.checkNotNullFromProvides(
            RepositoryFactory.create(
                component.accountRepository,
                component.processRepository,
                component.serverTimeRepository,
                component.isDebugMode,
                component.authUtils
            )
        )
        val serverTimeRepository = component.serverTimeRepository
        val interactor = Preconditions.checkNotNullFromProvides(
            LoginEnterInteractor(loginRepository, serverTimeRepository)
        )
        val factory = Preconditions.checkNotNullFromProvides(
            LoginEnterPresenter(
                interactor,
                component.analyticsLogger?.let(::LoginEnterAnalytics)
            )
        )
        // The key "LoginEnter" scopes the instance in this store. Later recompositions get the
        // cached ViewModel, and the factory built above is not used again.
        val viewModel = ViewModelProvider(viewModelStore, factory)
            .get("LoginEnter", RuntimeViewModel::class.java)

        LoginScreen(
            viewModel,
            loginArgs,
            resultData,
            config,
            authUtils,
            navigator,
            {}
        )
    }
}
