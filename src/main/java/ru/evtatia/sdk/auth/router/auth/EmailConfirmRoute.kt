/*
 * Serves the email-confirmation destination of the auth navigation graph. When called, it decodes
 * the typed EmailConfirm route from the back stack entry and builds an interactor from
 * repositories supplied by AuthComponent. It wraps that interactor, with analytics only when a
 * logger exists, in a factory and gets a RuntimeViewModel from the composition's ViewModelStore.
 * It passes all of this to EmailConfirmScreen, along with a callback that pushes a
 * ConfirmationHelp route carrying localized strings.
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
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.auth.AuthComponent
import ru.evtatia.sdk.auth.email.confirm.impl.EmailConfirmAnalytics
import ru.evtatia.sdk.auth.email.confirm.impl.EmailConfirmFactory
import ru.evtatia.sdk.auth.email.confirm.impl.EmailConfirmInteractorImpl
import ru.evtatia.sdk.auth.email.confirm.presentation.EmailConfirmScreen
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

/**
 * Implements the composable function type itself, so an instance can be handed straight to a
 * navigation destination as its content; every dependency comes in through the constructor.
 */
internal class EmailConfirmRoute(
    private val resultData: ResultData,
    private val remoteConfig: RemoteConfig,
    private val utils: AuthUtils,
    private val config: Config,
    private val dependencies: AuthActions,
    private val navController: NavHostController,
    private val context: Context,
    private val authComponent: AuthComponent
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The route arguments are decoded once and then reused on later recompositions of this
        // entry.
        val route = remember { backStackEntry.toRoute<AuthRoute.EmailConfirm>() }
        // Throws IllegalStateException with this message when no ViewModelStoreOwner has been
        // provided to the composition.
        val viewModelStore = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }.viewModelStore
        // View model is kept in the current store under a fixed key
        val viewModel = with(authComponent) {
            // checkNotNullFromProvides returns its argument, or throws if it is null; the
            // interactor and factory below are rebuilt on each run of this block.
            val interactor = Preconditions.checkNotNullFromProvides(
                EmailConfirmInteractorImpl(
                    enrollmentRepository(),
                    loginRepository(),
                    passwordRecoveryRepository(),
                    serverTimeRepository
                )
            )
            // When analyticsLogger is null, the factory gets null analytics rather than a wrapper.
            val factory = Preconditions.checkNotNullFromProvides(
                EmailConfirmFactory(
                    interactor,
                    analyticsLogger?.let { EmailConfirmAnalytics(it) }
                )
            )
            // Under the same key and class, the store returns the instance it already holds, so
            // the factory is used only when no view model exists under "EmailConfirm".
            ViewModelProvider(viewModelStore, factory)
                .get("EmailConfirm", RuntimeViewModel::class.java)
        }
        EmailConfirmScreen(
            viewModel,
            route,
            resultData,
            remoteConfig,
            utils,
            config.productType,
            dependencies,
            remember(navController, context) {
                {
                    // The enclosing remember is keyed on navController and context, so the screen
                    // gets the same callback instance until either of them changes.
                    openConfirmationHelp(navController, context)
                }
            }
        )
    }

    /**
     * Resolves the help texts from resources when the callback runs, then passes them as arguments
     * of the help route so that destination does not need to look them up itself.
     */
    private fun openConfirmationHelp(navController: NavHostController, context: Context) {
        val title = context.getString(R.string.auth_email_confirmation_help_title)
        val description = context.getString(R.string.auth_email_confirmation_help_description)
        navController.navigate(AuthRoute.ConfirmationHelp(title, description))
    }
}
