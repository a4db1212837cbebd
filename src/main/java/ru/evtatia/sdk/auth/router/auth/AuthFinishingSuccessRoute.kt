/*
 * Shows the final success screen of the auth flow and gives that screen ways to end the host
 * activity. On composition it decodes AuthRoute.AuthFinishingSuccess from the back stack entry. It
 * builds an interactor over the enrollment, login, registration and account repositories, plus the
 * config and result data taken from the component. It then gets the "AuthFinishingSuccess"
 * RuntimeViewModel from the current store. Two callbacks bound to the nullable activity are
 * remembered and passed to FinishingSuccessScreen together with the model, router and utils.
 */
package ru.evtatia.sdk.auth.router.auth

import android.app.Activity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import dagger.internal.Preconditions
import ru.evtatia.sdk.auth.api.di.AccountRepositoryFactory
import ru.evtatia.sdk.auth.api.di.auth.AuthComponent
import ru.evtatia.sdk.auth.finishing.success.impl.FinishingSuccessAnalytics
import ru.evtatia.sdk.auth.finishing.success.impl.FinishingSuccessInteractorImpl
import ru.evtatia.sdk.auth.finishing.success.impl.FinishingSuccessViewModelFactory
import ru.evtatia.sdk.auth.finishing.success.presentation.FinishingSuccessScreen
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

internal class AuthFinishingSuccessRoute(
    private val utils: AuthUtils,
    private val router: NavAuthRouter,
    private val activity: Activity?,
    private val authComponent: AuthComponent
) {
    @Composable
    fun composeContent(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val finishingSuccess = remember { backStackEntry.toRoute<AuthRoute.AuthFinishingSuccess>() }
        // Throws IllegalStateException when composed without a ViewModelStoreOwner in scope.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        val interactor = Preconditions.checkNotNullFromProvides(
            FinishingSuccessInteractorImpl(
                enrollmentRepository = authComponent.enrollmentRepository(),
                loginRepository = authComponent.loginRepository(),
                registrationV2Repository = authComponent.registrationV2Repository(),
                accountRepository = AccountRepositoryFactory.create(
                    authComponent.accountApi,
                    authComponent.accountApiSettings,
                    authComponent.profiler
                ),
                config = authComponent.lazyConfig.value,
                resultData = authComponent.resultData
            )
        )
        // The analytics object is null when the component has no analytics logger.
        val analytics = authComponent.analyticsLogger?.let { FinishingSuccessAnalytics(analyticsLogger = it) }
        val viewModelFactory = Preconditions.checkNotNullFromProvides(
            FinishingSuccessViewModelFactory(
                interactor = interactor,
                analytics = analytics
            )
        )
        // Returns the model already stored under this key if there is one; otherwise the factory
        // creates it.
        val model = ViewModelProvider(viewModelStoreOwner.viewModelStore, viewModelFactory)
            .get("AuthFinishingSuccess", RuntimeViewModel::class.java)

        // Keyed on activity, so a new reference is made only when the activity instance changes.
        // Recompositions with the same activity reuse the old one.
        val finishAuthWithResult = remember(activity) {
            FinishAuthWithResultRef(activity)
        }
        // The lambda calls finish on the activity and does nothing when activity is null. Because
        // it is remembered per activity, the screen receives the same lambda instance across
        // recompositions.
        val finishActivity: () -> Unit = remember(activity) {
            {
                activity?.finish()
            }
        }


        FinishingSuccessScreen(
            model = model,
            finishingSuccess = finishingSuccess,
            authUtils = utils,
            router = router,
            finishAuthWithResult = finishAuthWithResult,
            finishActivity = finishActivity
        )
    }

}
