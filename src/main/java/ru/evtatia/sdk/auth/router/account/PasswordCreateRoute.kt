/*
 * Shows the password creation screen for a navigation destination. render decodes the
 * PasswordCreate route and builds an interactor from the password change, password recovery and
 * server time repositories. It takes a ProcessMapper from the component's provider for the
 * analytics. The factory built from these yields the RuntimeViewModel stored under
 * "PasswordCreate" in the current ViewModelStore. That model goes to PasswordCreateScreen together
 * with result data, remote config, the product type, utilities and the navigator.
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
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.account.AccountComponent
import ru.evtatia.sdk.auth.password.create.impl.PasswordCreateAnalytics
import ru.evtatia.sdk.auth.password.create.impl.PasswordCreateFactory
import ru.evtatia.sdk.auth.password.create.impl.PasswordCreateInteractor
import ru.evtatia.sdk.auth.password.create.impl.PasswordCreateInteractorImpl
import ru.evtatia.sdk.auth.password.create.presentation.PasswordCreateScreen
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

class PasswordCreateRoute(
    private val resultData: ResultData,
    private val remoteConfig: RemoteConfig,
    private val config: Config,
    private val authUtils: AuthUtils,
    private val navigator: AccountNavigator,
    private val accountComponent: AccountComponent
) {

    @Composable
    fun render(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val passwordCreate = remember { backStackEntry.toRoute<AuthRoute.PasswordCreate>() }
        // This fails with IllegalStateException when the composition provides no
        // ViewModelStoreOwner, so the model always has a store to live in.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        val viewModelStore = viewModelStoreOwner.viewModelStore
        val interactor: PasswordCreateInteractor = Preconditions.checkNotNullFromProvides(
            PasswordCreateInteractorImpl(
                accountComponent.passwordChangeRepository(),
                accountComponent.passwordRecoveryRepository(),
                accountComponent.serverTimeRepository
            )
        )
        // The mapper is requested from the provider on every composition pass. It reaches a view
        // model only when the factory actually runs, which happens when no model is stored under
        // "PasswordCreate" yet.
        val processMapper: ProcessMapper = accountComponent.processMapperProvider.get()
        val analyticsLogger = accountComponent.analyticsLogger
        // Analytics receives the mapper; without a logger it is null.
        val analytics = analyticsLogger?.let { PasswordCreateAnalytics(it, processMapper) }
        val factory = Preconditions.checkNotNullFromProvides(PasswordCreateFactory(interactor, analytics))
        // Once a model exists under this key, ViewModelProvider returns it and the newly built
        // factory and analytics are discarded.
        val viewModel = ViewModelProvider(viewModelStore, factory)
            .get("PasswordCreate", RuntimeViewModel::class.java)

        // productType is read from config each time this runs instead of being captured, so the
        // screen gets the value config holds at that moment.
        PasswordCreateScreen(
            viewModel,
            passwordCreate,
            resultData,
            remoteConfig,
            config.productType,
            authUtils,
            navigator
        )
    }

}
