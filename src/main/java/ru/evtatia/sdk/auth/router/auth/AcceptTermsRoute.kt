/*
 * Shows the accept-terms screen for one navigation destination. On composition the route decodes
 * its AuthRoute.AcceptTerms arguments from the back stack entry. It then wraps an interactor over
 * the component's enrollment repository, plus optional analytics, in a view model factory. That
 * factory backs the RuntimeViewModel kept under a fixed key in the current ViewModelStoreOwner,
 * and the model goes to AcceptTermsScreen with the config, utils and router.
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
import ru.evtatia.sdk.auth.acceptTerms.impl.AcceptTermsAnalytics
import ru.evtatia.sdk.auth.acceptTerms.impl.AcceptTermsInteractor
import ru.evtatia.sdk.auth.acceptTerms.impl.AcceptTermsViewModelFactory
import ru.evtatia.sdk.auth.acceptTerms.presentation.AcceptTermsScreen
import ru.evtatia.sdk.auth.api.di.auth.AuthComponent
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.march.RuntimeViewModel

internal class AcceptTermsRoute(
    private val config: Config,
    private val utils: AuthUtils,
    private val router: NavAuthRouter,
    private val authComponent: AuthComponent
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The arguments are decoded once and the same object is reused on later recompositions of
        // this destination.
        val acceptTerms = remember { backStackEntry.toRoute<AuthRoute.AcceptTerms>() }
        // Throws IllegalStateException with this message when nothing in the composition supplies
        // a ViewModelStoreOwner.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        val interactor = Preconditions.checkNotNullFromProvides(
            AcceptTermsInteractor(enrollmentRepository = authComponent.enrollmentRepository())
        )
        // This is null whenever the component has no analytics logger, and the factory then
        // receives null analytics.
        val analytics = authComponent.analyticsLogger?.let { AcceptTermsAnalytics(analyticsLogger = it) }
        val viewModelFactory = Preconditions.checkNotNullFromProvides(
            AcceptTermsViewModelFactory(
                interactor = interactor,
                analytics = analytics
            )
        )
        // The interactor and factory above are built again on every recomposition. The provider
        // calls the factory only when no model is stored under "AcceptTerms" yet; otherwise it
        // returns the stored model.
        val model = ViewModelProvider(viewModelStoreOwner.viewModelStore, viewModelFactory)
            .get("AcceptTerms", RuntimeViewModel::class.java)

        AcceptTermsScreen(
            model = model,
            acceptTerms = acceptTerms,
            config = config,
            authUtils = utils,
            router = router
        )
    }
}
