/*
 * Shows the phone entry screen for a navigation destination. render decodes the PhoneEnter route
 * and builds an interactor from the phone change, password recovery and server time repositories.
 * It wraps that interactor in a factory with analytics that is present only when the component has
 * a logger, then fetches the RuntimeViewModel stored under "PhoneEnter". PhoneEnterScreen receives
 * this model, the route, config, result data with its OAuth link status, utilities, the navigator
 * and a callback that opens the identification info route.
 */
package ru.evtatia.sdk.auth.router.account

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import dagger.internal.Preconditions

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.account.AccountComponent
import ru.evtatia.sdk.auth.phone.enter.impl.PhoneEnterAnalytics
import ru.evtatia.sdk.auth.phone.enter.impl.PhoneEnterInteractor
import ru.evtatia.sdk.auth.phone.enter.impl.PhoneEnterInteractorImpl
import ru.evtatia.sdk.auth.phone.enter.impl.PhoneEnterViewModelFactory
import ru.evtatia.sdk.auth.phone.enter.presentation.PhoneEnterScreen
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

class PhoneEnterRoute(
    private val navController: NavHostController,
    private val config: Config,
    private val resultData: ResultData,
    private val accountComponent: AccountComponent,
    private val navigator: AccountNavigator,
    private val authUtils: AuthUtils
) {
    @Composable
    fun render(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val phoneEnter = remember { backStackEntry.toRoute<AuthRoute.PhoneEnter>() }
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        val viewModelStore = viewModelStoreOwner.viewModelStore
        // This interactor is rebuilt on every composition pass, but it matters only when the
        // factory creates the model for the first time.
        val interactor: PhoneEnterInteractor = Preconditions.checkNotNullFromProvides(
            PhoneEnterInteractorImpl(
                accountComponent.phoneChangeRepository(),
                accountComponent.passwordRecoveryRepository(),
                accountComponent.serverTimeRepository
            )
        )
        val analyticsLogger = accountComponent.analyticsLogger
        val analytics = analyticsLogger?.let { PhoneEnterAnalytics(it) }
        val factory = Preconditions.checkNotNullFromProvides(PhoneEnterViewModelFactory(interactor, analytics))
        // The key "PhoneEnter" makes repeated calls on the same store return one shared model and
        // not create a new one.
        val viewModel = ViewModelProvider(viewModelStore, factory)
            .get("PhoneEnter", RuntimeViewModel::class.java)

        // The status is read from resultData on each recomposition and passed separately, even
        // though resultData itself also goes to the screen.
        val oauthLinkStatus = resultData.oauthLinkStatus
        // The remember block is keyed on navController only, so the callback keeps the same
        // identity across recompositions. IdentificationInfo is navigated to as an object route
        // that takes no arguments.
        val navigateToIdentificationInfo = remember(navController) {
            { navController.navigate(AuthRoute.IdentificationInfo) }
        }

        PhoneEnterScreen(
            viewModel,
            phoneEnter,
            config,
            oauthLinkStatus,
            authUtils,
            resultData,
            navigator,
            navigateToIdentificationInfo
        )
    }

}
