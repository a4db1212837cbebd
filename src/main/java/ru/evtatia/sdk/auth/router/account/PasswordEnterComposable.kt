/*
 * Builds and shows the password-entry screen for one navigation destination. Each composition
 * decodes the PasswordEnter route arguments. It then pulls the email-change, password-change,
 * password-recovery and server-time repositories, the profiler and an API client from the account
 * component and combines them into an interactor. That interactor and optional analytics go into a
 * factory. The factory yields a RuntimeViewModel from the current ViewModelStore, and
 * PasswordEnterScreen receives it.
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
import ru.evtatia.sdk.auth.AuthApiFactory
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.account.AccountComponent
import ru.evtatia.sdk.auth.password.enter.impl.PasswordEnterAnalytics
import ru.evtatia.sdk.auth.password.enter.impl.PasswordEnterFactory
import ru.evtatia.sdk.auth.password.enter.impl.PasswordEnterInteractorImpl
import ru.evtatia.sdk.auth.password.enter.presentation.PasswordEnterScreen
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

class PasswordEnterComposable(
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
        // Decoded once and kept across recompositions.
        val passwordEnterArgs = remember { backStackEntry.toRoute<AuthRoute.PasswordEnter>() }
        // Throws IllegalStateException when no ViewModelStoreOwner is provided.
        val viewModelStore = (LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present")).viewModelStore
        val passwordRecoveryRepository = accountComponent.passwordRecoveryRepository()
        val serverTimeRepository = accountComponent.serverTimeRepository
        val emailChangeRepository = accountComponent.emailChangeRepository()
        val passwordChangeRepository = accountComponent.passwordChangeRepository()
        val profiler = accountComponent.profiler
        // The API client is created for the origin in the component's lazily held config.
        val authApi = AuthApiFactory.create(accountComponent.lazyConfig.value.origin)
        val interactor = Preconditions.checkNotNullFromProvides(
            PasswordEnterInteractorImpl(
                emailChangeRepository,
                passwordChangeRepository,
                passwordRecoveryRepository,
                serverTimeRepository,
                authApi,
                profiler
            )
        )
        // If the component has no analytics logger, null is passed and no PasswordEnterAnalytics
        // is built.
        val factory = Preconditions.checkNotNullFromProvides(
            PasswordEnterFactory(
                interactor,
                accountComponent.analyticsLogger?.let(::PasswordEnterAnalytics)
            )
        )
        // The fixed key makes recompositions reuse the stored ViewModel. The newly built factory
        // only matters the first time.
        val viewModel = ViewModelProvider(viewModelStore, factory)
            .get("PasswordEnter", RuntimeViewModel::class.java)

        // A missing forceLogin in the result data is treated as false.
        PasswordEnterScreen(
            viewModel,
            passwordEnterArgs,
            config,
            resultData.forceLogin ?: false,
            authUtils,
            navigator
        )
    }
}
