/*
 * Builds and shows the email confirmation screen for a navigation destination. The class keeps the
 * SDK objects it is constructed with. When render is called from a Compose navigation destination,
 * it decodes the EmailConfirm route arguments and builds an interactor from four AccountComponent
 * repositories. It wraps that interactor, with optional analytics, in a factory and fetches the
 * screen's RuntimeViewModel from the current ViewModelStore. The model, the decoded route, the
 * stored values, the navigator and a help-navigation callback then go to EmailConfirmScreen.
 */
package ru.evtatia.sdk.auth.router.account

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
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.account.AccountComponent
import ru.evtatia.sdk.auth.email.confirm.impl.EmailConfirmAnalytics
import ru.evtatia.sdk.auth.email.confirm.impl.EmailConfirmFactory
import ru.evtatia.sdk.auth.email.confirm.impl.EmailConfirmInteractor
import ru.evtatia.sdk.auth.email.confirm.impl.EmailConfirmInteractorImpl
import ru.evtatia.sdk.auth.email.confirm.presentation.EmailConfirmScreen
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

class EmailConfirmRoute(
    private val resultData: ResultData,
    private val remoteConfig: RemoteConfig,
    private val authUtils: AuthUtils,
    private val config: Config,
    private val navigator: AccountNavigator,
    private val navController: NavHostController,
    private val context: Context,
    private val accountComponent: AccountComponent
) {

    @Composable
    fun render(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The route is decoded once and kept while this call stays in the composition, so later
        // recompositions do not re-read the back stack entry's arguments.
        val emailConfirm = remember { backStackEntry.toRoute<AuthRoute.EmailConfirm>() }
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        val viewModelStore = viewModelStoreOwner.viewModelStore
        // A new interactor and factory are built on every composition pass. ViewModelProvider
        // calls the factory only when the store has no model under the key, so after the first
        // pass they go unused.
        val interactor: EmailConfirmInteractor = Preconditions.checkNotNullFromProvides(
            EmailConfirmInteractorImpl(
                accountComponent.emailChangeRepository(),
                accountComponent.passwordChangeRepository(),
                accountComponent.passwordRecoveryRepository(),
                accountComponent.serverTimeRepository
            )
        )
        val analyticsLogger = accountComponent.analyticsLogger
        val analytics = analyticsLogger?.let { EmailConfirmAnalytics(it) }
        val factory = Preconditions.checkNotNullFromProvides(EmailConfirmFactory(interactor, analytics))
        // Because the key "EmailConfirm" is fixed, the same model comes back from this store on
        // every recomposition. Any other caller using this key and class on the same store gets
        // this instance too.
        val viewModel = ViewModelProvider(viewModelStore, factory)
            .get("EmailConfirm", RuntimeViewModel::class.java)

        val productType = config.productType
        // Remembering the lambda keeps one callback instance across recompositions until
        // navController or context changes. The title and text are resolved when the callback
        // runs, so they come from the context's current resources.
        val navigateToConfirmationHelp = remember(navController, context) {
            {
                val title = context.getString(R.string.auth_email_confirmation_help_title)
                val text = context.getString(R.string.auth_email_confirmation_help_description)
                navController.navigate(AuthRoute.ConfirmationHelp(title, text))
            }
        }

        EmailConfirmScreen(
            viewModel,
            emailConfirm,
            resultData,
            remoteConfig,
            authUtils,
            productType,
            navigator,
            navigateToConfirmationHelp
        )
    }

}
