/*
 * Composes the OauthNotFound destination. It decodes the route arguments and builds an interactor
 * from several component parts: the enrollment, registration, login and server time repositories,
 * the profiler, the result data and a client application id provider. It then gets the
 * RuntimeViewModel kept under a fixed key in the current ViewModelStoreOwner. Unlike the sibling
 * routes, this one passes no analytics. Its factory receives the config's processType instead, and
 * the screen also gets the remote config.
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
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.di.auth.AuthComponent
import ru.evtatia.sdk.auth.oauth.notFound.impl.OauthNotFoundInteractorImpl
import ru.evtatia.sdk.auth.oauth.notFound.impl.OauthNotFoundViewModelFactory
import ru.evtatia.sdk.auth.oauth.notFound.presentation.OauthNotFoundScreen
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

internal class OauthNotFoundRoute(
    private val remoteConfig: RemoteConfig,
    private val utils: AuthUtils,
    private val router: NavAuthRouter,
    private val authComponent: AuthComponent,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Decoded once and reused on later recompositions.
        val oauthNotFound = remember { backStackEntry.toRoute<AuthRoute.OauthNotFound>() }
        // Throws IllegalStateException when no ViewModelStoreOwner is present in the composition.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        // Built again on every recomposition, but it reaches a model only when the factory is
        // actually asked to create one.
        val interactor = Preconditions.checkNotNullFromProvides(
            OauthNotFoundInteractorImpl(
                enrollmentRepository = authComponent.enrollmentRepository(),
                registrationV2Repository = authComponent.registrationV2Repository(),
                loginRepository = authComponent.loginRepository(),
                timeRepository = authComponent.serverTimeRepository,
                profiler = authComponent.profiler,
                resultData = authComponent.resultData,
                clientApplicationIdProvider = AuthApiFactory.createClientApplicationIdProvider(
                    authComponent.lazyConfig.value.origin
                )
            )
        )
        // processType is read from the same config. It is fixed into the model only at creation,
        // because the provider returns an existing "OauthNotFound" model as it is.
        val viewModelFactory = Preconditions.checkNotNullFromProvides(
            OauthNotFoundViewModelFactory(
                interactor = interactor,
                processType = authComponent.lazyConfig.value.processType
            )
        )
        val model = ViewModelProvider(viewModelStoreOwner.viewModelStore, viewModelFactory)
            .get("OauthNotFound", RuntimeViewModel::class.java)

        OauthNotFoundScreen(
            model = model,
            oauthNotFound = oauthNotFound,
            remoteConfig = remoteConfig,
            authUtils = utils,
            router = router
        )
    }
}
