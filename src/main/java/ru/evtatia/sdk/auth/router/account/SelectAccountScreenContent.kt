/*
 * Renders the select-account destination. It decodes the `SelectAccount` route from the back-stack
 * entry, gets a `RuntimeViewModel` from the current `ViewModelStoreOwner` and passes both to
 * `SelectAccountScreen` with the config, UI utils and navigator. The factory is assembled from
 * `AccountComponent` on each composition. `ViewModelProvider` only calls it to create the view
 * model when none is stored under the key yet.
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
import ru.evtatia.sdk.auth.api.di.RepositoryFactory
import ru.evtatia.sdk.auth.api.di.account.AccountComponent
import ru.evtatia.sdk.auth.router.AuthRoute.SelectAccount
import ru.evtatia.sdk.auth.select.impl.SelectAccountAnalytics
import ru.evtatia.sdk.auth.select.impl.SelectAccountInteractor
import ru.evtatia.sdk.auth.select.impl.SelectAccountInteractorImpl
import ru.evtatia.sdk.auth.select.impl.SelectAccountViewModelFactory
import ru.evtatia.sdk.auth.select.presentation.SelectAccountScreen
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

/**
 * The four constructor values are held for the lifetime of this object. Three go straight to the
 * screen, and the component only feeds the factory.
 */
internal class SelectAccountScreenContent(
    private val config: Config,
    private val uiUtils: AuthUtils,
    private val dependencies: AccountNavigator,
    private val accountComponent: AccountComponent,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // `remember` keeps the decoded route across recompositions, so arguments are parsed once
        // per composition entry.
        val route: SelectAccount = remember { navBackStackEntry.toRoute() }
        // the view model is kept in the store of the current LocalViewModelStoreOwner
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        // The fixed key "SelectAccount" means later compositions in the same store get back the
        // existing instance, not a new one.
        val runtimeViewModel = ViewModelProvider(
            viewModelStoreOwner.viewModelStore,
            accountComponent.selectAccountViewModelFactory()
        ).get("SelectAccount", RuntimeViewModel::class.java)

        SelectAccountScreen(runtimeViewModel, route, config, uiUtils, dependencies)
    }

    /**
     * As an extension on `AccountComponent`, the component's APIs, config, server time, debug flag
     * and logger resolve without qualification.
     */
    private fun AccountComponent.selectAccountViewModelFactory(): ViewModelProvider.Factory {
        // `checkNotNullFromProvides` fails fast with an exception if the factory call returns
        // null, instead of passing null into the interactor.
        val loginRepository = Preconditions.checkNotNullFromProvides(
            RepositoryFactory.loginRepository(loginApi, apiConfig, serverTimeRepository, isDebugMode, loginConfig)
        )
        // Taken directly from the component, without the null check used for the other
        // repositories.
        val passwordRecoveryRepository = passwordRecoveryRepository()
        val enrollmentRepository = Preconditions.checkNotNullFromProvides(
            RepositoryFactory.enrollmentRepository(enrollmentApi, apiConfig, serverTimeRepository, isDebugMode)
        )
        val interactor: SelectAccountInteractor = Preconditions.checkNotNullFromProvides(
            SelectAccountInteractorImpl(
                enrollmentRepository = enrollmentRepository,
                loginRepository = loginRepository,
                passwordRecoveryRepository = passwordRecoveryRepository,
                serverTimeRepository = serverTimeRepository
            )
        )
        // When the component has no analytics logger, this is null and the view model factory gets
        // no analytics.
        val analytics = analyticsLogger?.let { SelectAccountAnalytics(it) }
        return Preconditions.checkNotNullFromProvides(SelectAccountViewModelFactory(interactor, analytics))
    }
}
