/*
 * Builds the login-entry screen for its navigation destination. It reads the LoginEnter route
 * arguments from the back stack entry, builds an interactor and a LoginEnterUi factory from
 * AuthComponent repositories, and gets a RuntimeViewModel through that factory before handing
 * everything to LoginEnterScreen. The screen's recovery callback calls navigateToAuthLoading,
 * which pushes the AuthLoading route with isReplay set to true.
 */
package ru.evtatia.sdk.auth.router.auth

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
import ru.evtatia.sdk.auth.api.di.auth.AuthComponent
import ru.evtatia.sdk.auth.login.impl.LoginEnterAnalyticsInteractorImpl
import ru.evtatia.sdk.auth.login.impl.LoginEnterInteractorImpl
import ru.evtatia.sdk.auth.login.impl.LoginEnterUi
import ru.evtatia.sdk.auth.login.presentation.LoginEnterScreen
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

internal class LoginEnterDestination(
    private val resultData: ResultData,
    private val config: Config,
    private val uiUtils: AuthUtils,
    private val callbacks: AuthActions,
    private val navController: NavHostController,
    private val authComponent: AuthComponent,
) {

    companion object {
        fun navigateToAuthLoading(navController: NavHostController) {
            navController.navigate(AuthRoute.AuthLoading(isReplay = true))
        }
    }

    @Composable
    fun content(scope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // The route is decoded once and kept across recompositions instead of being parsed again
        // each time.
        val destination = remember { navBackStackEntry.toRoute<AuthRoute.LoginEnter>() }
        // Composing outside any ViewModelStoreOwner throws IllegalStateException, because the view
        // model below needs a store.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        val interactor = Preconditions.checkNotNullFromProvides(
            LoginEnterInteractorImpl(
                loginRepository = authComponent.loginRepository(),
                serverTimeRepository = authComponent.serverTimeRepository,
            ),
        )
        // When analyticsLogger is null, the factory gets no analytics interactor instead of
        // failing.
        val factory = Preconditions.checkNotNullFromProvides(
            LoginEnterUi(
                interactor = interactor,
                analyticsInteractor = authComponent.analyticsLogger?.let(::LoginEnterAnalyticsInteractorImpl),
            ),
        )
        // ViewModelProvider returns the RuntimeViewModel already stored under the key
        // "LoginEnter", so the factory is used only the first time. Later recompositions get the
        // same model even though a new factory is built.
        LoginEnterScreen(
            runtimeViewModel = ViewModelProvider(viewModelStoreOwner.viewModelStore, factory)
                .get("LoginEnter", RuntimeViewModel::class.java),
            arguments = destination,
            resultData = resultData,
            config = config,
            uiUtils = uiUtils,
            callbacks = callbacks,
            navigateToRecovery = remember(navController) {
                {
                    // The enclosing remember is keyed on navController, so the screen gets the
                    // same callback instance until the controller changes.
                    navigateToAuthLoading(navController = navController)
                }
            },
        )
    }
}
