/*
 * Composes the phone entry step. It decodes the PhoneEnter route arguments, gets the step's view
 * model from the current view-model store, and renders PhoneEnterScreen with the injected config,
 * result data, utils and router. Besides the router, it holds the NavHostController directly, so
 * the screen's identification-info action can push the IdentificationInfo destination itself. The
 * view model's interactor combines the enrollment, registration, password recovery and server-time
 * repositories from the auth component.
 */
package ru.evtatia.sdk.auth.router.auth

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import dagger.internal.Preconditions
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.auth.AuthComponent
import ru.evtatia.sdk.auth.phone.enter.impl.PhoneEnterAnalytics
import ru.evtatia.sdk.auth.phone.enter.impl.PhoneEnterInteractorImpl
import ru.evtatia.sdk.auth.phone.enter.impl.PhoneEnterViewModelFactory
import ru.evtatia.sdk.auth.phone.enter.presentation.PhoneEnterScreen
import ru.evtatia.sdk.auth.router.AuthRoute.IdentificationInfo
import ru.evtatia.sdk.auth.router.AuthRoute.PhoneEnter
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

internal class PhoneEnterComposable(
    private val resultData: ResultData,
    private val config: Config,
    private val authUtils: AuthUtils,
    private val router: NavAuthRouter,
    private val navController: NavHostController,
    private val authComponent: AuthComponent,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Remembered so the typed route is decoded once for this entry, not on each recomposition.
        val args: PhoneEnter = remember { backStackEntry.toRoute() }
        // Throws IllegalStateException with this message if no view-model store owner is present
        // in the composition.
        val viewModelStoreOwner: ViewModelStoreOwner =
            checkNotNull(LocalViewModelStoreOwner.current) {
                "CompositionLocal LocalViewModelStoreOwner not present"
            }
        val viewModelStore = viewModelStoreOwner.viewModelStore
        // A fresh interactor is built each pass, but the factory below only uses it when the store
        // has no "PhoneEnter" view model yet.
        val phoneEnterInteractor = Preconditions.checkNotNullFromProvides(
            PhoneEnterInteractorImpl(
                authComponent.enrollmentRepository(),
                authComponent.registrationV2Repository(),
                authComponent.passwordRecoveryRepository(),
                authComponent.serverTimeRepository
            )
        )
        // Returns the instance stored under "PhoneEnter" if present. A newly created one gets null
        // analytics when the component has no analytics logger, and a PhoneEnterAnalytics wrapping
        // the logger otherwise.
        val viewModel: RuntimeViewModel = ViewModelProvider(
            viewModelStore,
            Preconditions.checkNotNullFromProvides(
                PhoneEnterViewModelFactory(
                    phoneEnterInteractor = phoneEnterInteractor,
                    analytics = authComponent.analyticsLogger?.let(
                        ::PhoneEnterAnalytics
                    )
                )
            )
        ).get("PhoneEnter", RuntimeViewModel::class.java)
        // The OAuth link status is read from the result data at each composition and passed on its
        // own, alongside the whole result data. The click callback is remembered with
        // navController as its key, so the screen gets the same lambda across recompositions. A
        // different controller yields a new lambda bound to it.
        PhoneEnterScreen(
            viewModel = viewModel,
            args = args,
            config = this.config,
            oauthLinkStatus = this.resultData.oauthLinkStatus,
            authUtils = this.authUtils,
            resultData = this.resultData,
            router = this.router,
            onIdentificationInfoClick = remember(navController) {
                { -> navigateToIdentificationInfo(navController) }
            }
        )
    }

    /**
     * Pushes the type-safe IdentificationInfo route onto the given controller's back stack
     * directly, without going through NavAuthRouter.
     */
    private fun navigateToIdentificationInfo(navController: NavHostController) {
        navController.navigate(route = IdentificationInfo)
    }
}
