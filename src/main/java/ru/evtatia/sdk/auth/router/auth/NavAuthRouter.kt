/*
 * Implements AuthActions on top of a NavHostController. ProcessMapper turns auth and registration
 * processes into routes, which are then navigated to. Support restarts from the loading route, and
 * leaving the flow finishes the host Activity with RESULT_CANCELED.
 */
package ru.evtatia.sdk.auth.router.auth

import android.app.Activity
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import ru.evtatia.sdk.auth.api.AuthProcess
import ru.evtatia.sdk.auth.api.registrationV2.domain.RegistrationProcess
import ru.evtatia.sdk.auth.router.AppRoute
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.ProcessMapper

internal class NavAuthRouter(
    private val navController: NavHostController,
    private val routeMapper: ProcessMapper,
    private val activity: Activity?
) : AuthActions {

    override fun authenticate(
        process: AuthProcess,
        currentRoute: AppRoute
    ) {
        navController.navigate(routeMapper.mapProcess(process)) {
            popUpToRouteIfNotAdded(currentRoute)
        }
    }

    override fun register(
        registrationProcess: RegistrationProcess,
        currentRoute: AppRoute
    ) {
        navController.navigate(routeMapper.mapRegistrationProcess(registrationProcess)) {
            popUpToRouteIfNotAdded(currentRoute)
        }
    }

    override fun onSupport() {
        // Calls popUpTo with destination id 0 before a fresh AuthLoading route is shown.
        navController.navigate(AuthRoute.AuthLoading()) {
            clearBackStack()
        }
    }

    /**
     * With a null activity both safe calls are skipped and nothing happens.
     */
    override fun onConfirmationHelp() {
        with(activity) {
            this?.setResult(Activity.RESULT_CANCELED)
            this?.finish()
        }
    }

    override fun onBack() {
        // If the entry below is AuthLoading, the activity is closed instead of popping back onto
        // it. Otherwise the top entry is simply popped.
        if (navController.previousBackStackEntry?.destination?.hasRoute<AuthRoute.AuthLoading>() == true) {
            onConfirmationHelp()
        } else {
            navController.popBackStack()
        }
    }

    private companion object {
        /**
         * When the route is not flagged as added to the back stack, it is popped inclusively. The
         * new destination then replaces it instead of sitting above it.
         */
        private fun NavOptionsBuilder.popUpToRouteIfNotAdded(route: AppRoute) {
            if (!route.isAddedToBackStack) {
                popUpTo(route) { inclusive = true }
            }
        }

        private fun NavOptionsBuilder.clearBackStack() {
            popUpTo(0)
        }
    }
}
