/*
 * Composes the email entry step. It reads the EmailEnter route arguments from the back stack entry
 * and fetches or creates the step's view model in the current view-model store. It then renders
 * EmailEnterScreen with that view model plus the injected config, remote config, utils and router.
 * The interactor behind the view model draws on the enrollment, registration and server-time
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
import androidx.navigation.toRoute
import dagger.internal.Preconditions
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.di.auth.AuthComponent
import ru.evtatia.sdk.auth.email.enter.impl.EmailEnterAnalytics
import ru.evtatia.sdk.auth.email.enter.impl.EmailEnterInteractorImpl
import ru.evtatia.sdk.auth.email.enter.impl.EmailEnterViewModelFactory
import ru.evtatia.sdk.auth.email.enter.presentation.EmailEnterScreen
import ru.evtatia.sdk.auth.router.AuthRoute.EmailEnter
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

internal class EmailEnterComposable(
    private val config: Config,
    private val remoteConfig: RemoteConfig,
    private val authUtils: AuthUtils,
    private val router: NavAuthRouter,
    private val authComponent: AuthComponent,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Remembered so the typed route is decoded once for this entry rather than on every
        // recomposition.
        val args: EmailEnter = remember { backStackEntry.toRoute() }
        // Throws IllegalStateException when the composition provides no view-model store owner.
        val viewModelStoreOwner: ViewModelStoreOwner =
            checkNotNull(LocalViewModelStoreOwner.current) {
                "CompositionLocal LocalViewModelStoreOwner not present"
            }
        val viewModelStore = viewModelStoreOwner.viewModelStore
        // Built anew on each pass, but the factory uses it only when the store does not yet hold a
        // view model under this screen's key.
        val emailEnterInteractor = Preconditions.checkNotNullFromProvides(
            EmailEnterInteractorImpl(
                authComponent.enrollmentRepository(),
                authComponent.registrationV2Repository(),
                authComponent.serverTimeRepository
            )
        )
        // The key "EmailEnter" picks this screen's instance within the store, and a later call
        // with the same key returns it without calling the factory. Analytics is null when the
        // component has no analytics logger; otherwise the logger is wrapped in
        // EmailEnterAnalytics.
        val viewModel: RuntimeViewModel = ViewModelProvider(
            viewModelStore,
            Preconditions.checkNotNullFromProvides(
                EmailEnterViewModelFactory(
                    emailEnterInteractor = emailEnterInteractor,
                    analytics = authComponent.analyticsLogger?.let(
                        ::EmailEnterAnalytics
                    )
                )
            )
        ).get("EmailEnter", RuntimeViewModel::class.java)
        EmailEnterScreen(
            viewModel = viewModel,
            args = args,
            config = this.config,
            remoteConfig = this.remoteConfig,
            authUtils = this.authUtils,
            router = this.router
        )
    }
}
