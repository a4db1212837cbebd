/*
 * Composes the PasswordFinish destination. It decodes AuthRoute.PasswordFinish from the back stack
 * entry. It then builds a view model factory from the component's business logic event subscriber
 * and optional analytics, with no interactor involved. Finally it gets the RuntimeViewModel stored
 * under "PasswordFinish" and renders PasswordFinishPresentation with the decoded route, config and
 * router.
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
import ru.evtatia.sdk.auth.api.di.auth.AuthComponent
import ru.evtatia.sdk.auth.password.finish.impl.PasswordFinishAnalytics
import ru.evtatia.sdk.auth.password.finish.impl.PasswordFinishViewModelFactory
import ru.evtatia.sdk.auth.password.finish.presentation.PasswordFinishPresentation
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.march.RuntimeViewModel

internal class PasswordFinishRoute(
    private val config: Config,
    private val router: NavAuthRouter,
    private val authComponent: AuthComponent
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Decoded once and kept across recompositions of this destination.
        val route = remember { backStackEntry.toRoute<AuthRoute.PasswordFinish>() }
        // Throws IllegalStateException with this message if the composition provides no
        // ViewModelStoreOwner.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        // Read from the component on each composition pass and handed to the factory alongside
        // analytics.
        val eventSubscriber = authComponent.businessLogicEventSubscriber
        // Null when the component has no analytics logger, in which case the factory receives
        // null.
        val analytics = authComponent.analyticsLogger?.let { PasswordFinishAnalytics(analyticsLogger = it) }
        val viewModelFactory = Preconditions.checkNotNullFromProvides(
            PasswordFinishViewModelFactory(
                analytics = analytics,
                eventSubscriber = eventSubscriber
            )
        )
        // A model already stored under this key is reused. The factory, and therefore the
        // subscriber and analytics read on this pass, only matter on first creation in this store.
        val model = ViewModelProvider(viewModelStoreOwner.viewModelStore, viewModelFactory)
            .get("PasswordFinish", RuntimeViewModel::class.java)


        PasswordFinishPresentation(
            model = model,
            route = route,
            config = config,
            router = router
        )
    }

}
