/*
 * Serves the password-creation destination in the same way as the other auth routes. It decodes
 * AuthRoute.PasswordCreate from the back stack entry and builds an interactor from the enrollment,
 * registration-v2 and password-recovery repositories plus the server time source. It uses a
 * process mapper from the component for the optional analytics and gets a RuntimeViewModel keyed
 * "PasswordCreate" from the current store. Unlike the email route, it passes the screen no
 * navigation callback.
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
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.auth.AuthComponent
import ru.evtatia.sdk.auth.password.create.impl.PasswordCreateAnalytics
import ru.evtatia.sdk.auth.password.create.impl.PasswordCreateFactory
import ru.evtatia.sdk.auth.password.create.impl.PasswordCreateInteractorImpl
import ru.evtatia.sdk.auth.password.create.presentation.PasswordCreateScreen
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

/**
 * Unlike EmailConfirmRoute, this class takes no NavHostController or Context, because this
 * destination starts no navigation of its own here.
 */
internal class PasswordCreateRoute(
    private val resultData: ResultData,
    private val remoteConfig: RemoteConfig,
    private val config: Config,
    private val utils: AuthUtils,
    private val dependencies: AuthActions,
    private val authComponent: AuthComponent
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val route = remember { backStackEntry.toRoute<AuthRoute.PasswordCreate>() }
        // Fails with IllegalStateException when the composition has no ViewModelStoreOwner.
        val viewModelStore = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }.viewModelStore
        val viewModel = with(authComponent) {
            val interactor = Preconditions.checkNotNullFromProvides(
                PasswordCreateInteractorImpl(
                    enrollmentRepository(),
                    registrationV2Repository(),
                    passwordRecoveryRepository(),
                    serverTimeRepository
                )
            )
            // The mapper is taken from the provider before the analyticsLogger null check, so it
            // is requested even when no analytics will be built.
            val processMapper: ProcessMapper = processMapperProvider.get()
            // Analytics receive both the logger and the mapper; with a null logger the factory
            // gets null analytics.
            val factory = Preconditions.checkNotNullFromProvides(
                PasswordCreateFactory(
                    interactor,
                    analyticsLogger?.let { PasswordCreateAnalytics(it, processMapper) }
                )
            )
            // A RuntimeViewModel already stored under "PasswordCreate" is returned as is, and the
            // freshly built factory is then not used.
            ViewModelProvider(viewModelStore, factory)
                .get("PasswordCreate", RuntimeViewModel::class.java)
        }

        // productType and utils come in the opposite order from the EmailConfirmScreen call, so
        // the argument positions must match this screen's own signature.
        PasswordCreateScreen(
            viewModel,
            route,
            resultData,
            remoteConfig,
            config.productType,
            utils,
            dependencies
        )
    }
}
