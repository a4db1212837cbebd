/*
 * Builds and shows the phone-confirmation screen for one navigation destination and lets it open a
 * help screen. Each composition decodes the PhoneConfirm route arguments. It passes the email,
 * phone, password-change, password-recovery and server-time repositories from the account
 * component into an interactor. It then wraps that interactor with optional analytics in a
 * factory, which supplies a RuntimeViewModel from the current ViewModelStore under a fixed key.
 * PhoneConfirmScreen also gets a callback that pushes the confirmation-help route.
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
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.account.AccountComponent
import ru.evtatia.sdk.auth.phone.confirm.impl.PhoneConfirmAnalytics
import ru.evtatia.sdk.auth.phone.confirm.impl.PhoneConfirmInteractor
import ru.evtatia.sdk.auth.phone.confirm.impl.PhoneConfirmTechFactory
import ru.evtatia.sdk.auth.phone.confirm.presentation.PhoneConfirmScreen
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

/**
 * The NavHostController and Context are held so the help callback can navigate and load its
 * strings.
 */
class PhoneConfirmComposable(
        private val resultData: ResultData,
        private val config: Config,
        private val authUtils: AuthUtils,
        private val navigator: AccountNavigator,
        private val navHostController: NavHostController,
        private val context: Context,
        private val accountComponent: AccountComponent
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(
            scope: AnimatedContentScope,
            backStackEntry: NavBackStackEntry
    ) {
        // Remembered, so decoding happens once per composition.
        val confirmArgs = remember { backStackEntry.toRoute<AuthRoute.PhoneConfirm>() }
        val component = accountComponent
        // Throws IllegalStateException if no ViewModelStoreOwner is present.
        val viewModelStore = (LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present")).viewModelStore
        val emailChangeRepository = component.emailChangeRepository()
        val phoneChangeRepository = component.phoneChangeRepository()
        val passwordChangeRepository = component.passwordChangeRepository()
        val passwordRecoveryRepository = component.passwordRecoveryRepository()
        val serverTimeRepository = component.serverTimeRepository
        val interactor = Preconditions.checkNotNullFromProvides(
            PhoneConfirmInteractor(
                emailChangeRepository,
                phoneChangeRepository,
                passwordChangeRepository,
                passwordRecoveryRepository,
                serverTimeRepository
            )
        )
        // A null analytics logger yields null instead of a PhoneConfirmAnalytics.
        val factory = Preconditions.checkNotNullFromProvides(
            PhoneConfirmTechFactory(
                interactor,
                component.analyticsLogger?.let(::PhoneConfirmAnalytics)
            )
        )
        // The key "PhoneConfirm" lets recompositions get the cached ViewModel from this store.
        val viewModel = ViewModelProvider(viewModelStore, factory)
            .get("PhoneConfirm", RuntimeViewModel::class.java)

        // The last argument is a lambda, so help navigation runs only when the screen invokes it,
        // not during composition.
        PhoneConfirmScreen(
            viewModel,
            confirmArgs,
            resultData,
            config.productType,
            authUtils,
            navigator,
            { navigateToConfirmationHelp(navHostController, context) }
        )
    }

    companion object {
        /**
         * Resolves the title and description from string resources with the given Context. Both
         * are passed as route arguments, so the help destination receives text rather than
         * resource ids.
         */
        private fun navigateToConfirmationHelp(
                navController: NavHostController,
                context: Context
        ) {
            val title = context.getString(R.string.auth_phone_confirmation_help_title)
            val description = context.getString(R.string.auth_phone_confirmation_help_description)
            navController.navigate(AuthRoute.ConfirmationHelp(title, description))
        }
    }
}
