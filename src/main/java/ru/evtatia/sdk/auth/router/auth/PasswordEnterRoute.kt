/*
 * Serves the password-entry destination. It decodes AuthRoute.PasswordEnter, builds an interactor
 * from the login and password-recovery repositories, the server time source, an auth API created
 * for the configured origin, and the component's profiler. It wraps the interactor in a factory
 * with optional analytics and gets a RuntimeViewModel keyed "PasswordEnter" from the composition's
 * store. It then renders PasswordEnterScreen with the config, a force-login flag and the shared
 * actions.
 */
package ru.evtatia.sdk.auth.router.auth

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import dagger.internal.Preconditions
import ru.evtatia.sdk.auth.AuthApiFactory
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.auth.AuthComponent
import ru.evtatia.sdk.auth.password.enter.impl.PasswordEnterAnalytics
import ru.evtatia.sdk.auth.password.enter.impl.PasswordEnterFactory
import ru.evtatia.sdk.auth.password.enter.impl.PasswordEnterInteractorImpl
import ru.evtatia.sdk.auth.password.enter.presentation.PasswordEnterScreen
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

/**
 * Receives the whole Config rather than only its product type, because the screen below takes the
 * full object.
 */
internal class PasswordEnterRoute(
    private val config: Config,
    private val resultData: ResultData,
    private val utils: AuthUtils,
    private val dependencies: AuthActions,
    private val authComponent: AuthComponent
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val route = remember { backStackEntry.toRoute<AuthRoute.PasswordEnter>() }
        // Throws IllegalStateException when no ViewModelStoreOwner is present in the composition.
        val viewModelStore = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }.viewModelStore
        val viewModel = with(authComponent) {
            // AuthApiFactory.create is called with the origin read from lazyConfig each time this
            // block runs, even when the store already holds the view model.
            val interactor = Preconditions.checkNotNullFromProvides(
                PasswordEnterInteractorImpl(
                    loginRepository(),
                    passwordRecoveryRepository(),
                    serverTimeRepository,
                    AuthApiFactory.create(lazyConfig.value.origin),
                    profiler
                )
            )
            val factory = Preconditions.checkNotNullFromProvides(
                PasswordEnterFactory(
                    interactor,
                    analyticsLogger?.let { PasswordEnterAnalytics(it) }
                )
            )
            // The key "PasswordEnter" lets a stored RuntimeViewModel survive recomposition, and
            // the factory is consulted only when none exists yet.
            ViewModelProvider(viewModelStore, factory)
                .get("PasswordEnter", RuntimeViewModel::class.java)
        }
        // A null forceLogin in resultData is passed to the screen as false.
        PasswordEnterScreen(
            viewModel,
            route,
            config,
            this.resultData.forceLogin ?: false,
            utils,
            dependencies
        )
    }
}
