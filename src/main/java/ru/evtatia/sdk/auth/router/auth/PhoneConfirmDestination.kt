/*
 * Builds the phone-confirmation screen for its navigation destination. It reads the PhoneConfirm
 * route arguments from the back stack entry, and an interactor combining the enrollment, login,
 * password recovery and server time repositories feeds a PhoneConfirmUi factory. That factory
 * gives the RuntimeViewModel passed to PhoneConfirmScreen along with config.productType. The
 * screen's help action calls navigateToConfirmationHelp, which pushes a ConfirmationHelp route
 * whose title and description come from string resources.
 */
package ru.evtatia.sdk.auth.router.auth

import android.content.Context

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
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.di.auth.AuthComponent
import ru.evtatia.sdk.auth.phone.confirm.impl.PhoneConfirmAnalyticsInteractorImpl
import ru.evtatia.sdk.auth.phone.confirm.impl.PhoneConfirmInteractorImpl
import ru.evtatia.sdk.auth.phone.confirm.impl.PhoneConfirmUi
import ru.evtatia.sdk.auth.phone.confirm.presentation.PhoneConfirmScreen
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

internal class PhoneConfirmDestination(
    private val resultData: ResultData,
    private val config: Config,
    private val uiUtils: AuthUtils,
    private val callbacks: AuthActions,
    private val navController: NavHostController,
    private val context: Context,
    private val authComponent: AuthComponent,
) {

    companion object {
        /**
         * Strings are looked up through the given Context when this is called, so the route
         * carries ready localized text rather than resource ids.
         */
        fun navigateToConfirmationHelp(navController: NavHostController, context: Context) {
            navController.navigate(
                AuthRoute.ConfirmationHelp(
                    title = context.getString(R.string.auth_phone_confirmation_help_title),
                    description = context.getString(R.string.auth_phone_confirmation_help_description),
                ),
            )
        }
    }

    @Composable
    fun content(scope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // Remembered so that the route is decoded once for this composition, not on every
        // recomposition.
        val destination = remember { navBackStackEntry.toRoute<AuthRoute.PhoneConfirm>() }
        // Throws IllegalStateException when no ViewModelStoreOwner is present, because the view
        // model lookup below cannot work without one.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        val interactor = Preconditions.checkNotNullFromProvides(
            PhoneConfirmInteractorImpl(
                enrollmentRepository = authComponent.enrollmentRepository(),
                loginRepository = authComponent.loginRepository(),
                passwordRecoveryRepository = authComponent.passwordRecoveryRepository(),
                serverTimeRepository = authComponent.serverTimeRepository,
            ),
        )
        // A null analyticsLogger leaves the factory without an analytics interactor.
        val factory = Preconditions.checkNotNullFromProvides(
            PhoneConfirmUi(
                interactor = interactor,
                analyticsInteractor = authComponent.analyticsLogger?.let(::PhoneConfirmAnalyticsInteractorImpl),
            ),
        )
        // The store keeps one RuntimeViewModel under the key "PhoneConfirm". If one already exists
        // it is returned and the factory is ignored, so the interactor built again on
        // recomposition does not replace it.
        PhoneConfirmScreen(
            runtimeViewModel = ViewModelProvider(viewModelStoreOwner.viewModelStore, factory)
                .get("PhoneConfirm", RuntimeViewModel::class.java),
            arguments = destination,
            resultData = resultData,
            productType = config.productType,
            uiUtils = uiUtils,
            callbacks = callbacks,
            navigateToConfirmationHelp = remember(navController, context) {
                {
                    // The enclosing remember is keyed on navController and context, so the
                    // callback is created again only when either of them changes.
                    navigateToConfirmationHelp(navController, context)
                }
            },
        )
    }
}
