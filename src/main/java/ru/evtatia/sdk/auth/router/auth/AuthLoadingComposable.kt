/*
 * Hosts the auth loading step of the navigation graph. When composed for a back stack entry, it
 * decodes the AuthLoading route arguments and gets a view model from the current view-model store.
 * It then hands both to LoadingScreen, together with the config, result data, utils and router
 * held by the constructor. The view model's interactor is built from repositories, the profiler,
 * config, context and result data taken from the auth component, so that component must be usable
 * before this runs.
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
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.auth.AuthComponent
import ru.evtatia.sdk.auth.loading.impl.LoadingInteractorImpl
import ru.evtatia.sdk.auth.loading.impl.LoadingViewModelFactory
import ru.evtatia.sdk.auth.loading.presentation.LoadingScreen
import ru.evtatia.sdk.auth.router.AuthRoute.AuthLoading
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

internal class AuthLoadingComposable(
    private val config: Config,
    private val resultData: ResultData,
    private val authUtils: AuthUtils,
    private val router: NavAuthRouter,
    private val authComponent: AuthComponent,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Remembering the decoded route means recompositions reuse the same arguments object
        // instead of parsing the entry again.
        val args: AuthLoading = remember { backStackEntry.toRoute() }
        // Throws IllegalStateException with this message if it is composed where no view-model
        // store owner is provided.
        val viewModelStoreOwner: ViewModelStoreOwner =
            checkNotNull(LocalViewModelStoreOwner.current) {
                "CompositionLocal LocalViewModelStoreOwner not present"
            }
        val viewModelStore = viewModelStoreOwner.viewModelStore
        // A new interactor is built on each composition pass. checkNotNullFromProvides just
        // returns it, since a constructor result cannot be null.
        val loadingInteractor = Preconditions.checkNotNullFromProvides(
            LoadingInteractorImpl(
                authComponent.enrollmentRepository(),
                authComponent.registrationV2Repository(),
                authComponent.loginRepository(),
                authComponent.serverTimeRepository,
                authComponent.profiler,
                authComponent.lazyConfig.value,
                authComponent.context,
                authComponent.resultData
            )
        )
        // ViewModelProvider returns the instance already stored under the key "AuthLoading" if
        // there is one. Only otherwise does it call the factory, so the view model outlives
        // recompositions.
        val viewModel: RuntimeViewModel = ViewModelProvider(
            viewModelStore,
            Preconditions.checkNotNullFromProvides(
                LoadingViewModelFactory(
                    loadingInteractor = loadingInteractor,
                    config = authComponent.lazyConfig.value
                )
            )
        ).get("AuthLoading", RuntimeViewModel::class.java)
        LoadingScreen(
            viewModel = viewModel,
            args = args,
            config = this.config,
            resultData = this.resultData,
            authUtils = this.authUtils,
            router = this.router,
        )
    }
}
