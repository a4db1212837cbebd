/*
 * Builds the account-selection screen for its navigation destination. It decodes the SelectAccount
 * route arguments and creates a SelectFlowInteractorImpl from the server time, enrollment, login
 * and password recovery repositories of AuthComponent. It wraps that interactor in a SelectFlowUi
 * factory with optional analytics, then passes the resulting RuntimeViewModel, together with
 * config, uiUtils and callbacks, to SelectFlowScreen. It takes no NavHostController and starts no
 * navigation itself.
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

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.di.auth.AuthComponent
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.select.impl.SelectFlowAnalyticsInteractorImpl
import ru.evtatia.sdk.auth.select.impl.SelectFlowInteractorImpl
import ru.evtatia.sdk.auth.select.impl.SelectFlowUi
import ru.evtatia.sdk.auth.select.presentation.SelectFlowScreen
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

internal class SelectAccountDestination(
    private val config: Config,
    private val uiUtils: AuthUtils,
    private val callbacks: AuthActions,
    private val authComponent: AuthComponent,
) {

    @Composable
    fun content(scope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // toRoute deserializes the entry's arguments into AuthRoute.SelectAccount, and remember
        // keeps the result across recompositions.
        val destination = remember { navBackStackEntry.toRoute<AuthRoute.SelectAccount>() }
        // Throws IllegalStateException when composed outside any ViewModelStoreOwner, since the
        // view model below needs a store.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        val interactor = Preconditions.checkNotNullFromProvides(
            SelectFlowInteractorImpl(
                serverTimeRepository = authComponent.serverTimeRepository,
                enrollmentRepository = authComponent.enrollmentRepository(),
                loginRepository = authComponent.loginRepository(),
                passwordRecoveryRepository = authComponent.passwordRecoveryRepository(),
            ),
        )
        // A null analyticsLogger means the factory gets no analytics interactor.
        val factory = Preconditions.checkNotNullFromProvides(
            SelectFlowUi(
                interactor = interactor,
                analyticsInteractor = authComponent.analyticsLogger?.let(::SelectFlowAnalyticsInteractorImpl),
            ),
        )
        // The key "SelectAccount" picks the view model slot in the store. An existing instance is
        // reused, and the factory runs only when none exists yet.
        SelectFlowScreen(
            runtimeViewModel = ViewModelProvider(viewModelStoreOwner.viewModelStore, factory)
                .get("SelectAccount", RuntimeViewModel::class.java),
            arguments = destination,
            config = config,
            uiUtils = uiUtils,
            callbacks = callbacks,
        )
    }
}
