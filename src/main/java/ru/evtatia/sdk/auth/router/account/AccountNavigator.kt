/*
 * Turns auth and registration steps into navigation on a NavHostController, acting as the
 * AuthActions implementation. Process objects become destinations through ProcessMapper. The
 * navigation options then decide whether the screen being left stays in the back stack. onSupport
 * opens the passport profile screen and pops to destination id 0. onBack either pops one entry or,
 * on the passport profile screen, closes the host activity with RESULT_CANCELED.
 */
package ru.evtatia.sdk.auth.router.account

import android.app.Activity
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import ru.evtatia.sdk.auth.api.AuthProcess
import ru.evtatia.sdk.auth.api.registrationV2.domain.RegistrationProcess
import ru.evtatia.sdk.auth.router.AppRoute
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.router.auth.AuthActions

class AccountNavigator(
    private val navController: NavHostController,
    private val processMapper: ProcessMapper,
    private val activity: Activity?
) : AuthActions {
    /**
     * Navigates to the destination mapped from the process; if currentRoute is not flagged as
     * added to the back stack, it is removed so Back skips it.
     */
    override fun authenticate(process: AuthProcess, currentRoute: AppRoute) {
        navController.navigate(processMapper.mapProcess(process)) {
            popUpToRouteIfNotInBackStackInclusive(currentRoute, this)
        }
    }

    override fun onSupport() {
        // The profile route gets a null first argument and addToBackStack = false; popping to id 0
        // clears the entries above that destination.
        navController.navigate(AuthRoute.PassportProfile(null, addToBackStack = false)) {
            popUpToGraphStart(this)
        }
    }

    override fun onConfirmationHelp() {
        // With a null activity both calls are skipped and nothing happens.
        activity?.setResult(Activity.RESULT_CANCELED)
        activity?.finish()
    }

    override fun onBack() {
        val destination = navController.currentDestination
        // A null current destination makes this false, so the stack is popped instead.
        if (destination?.hasRoute<AuthRoute.PassportProfile>() == true) {
            onConfirmationHelp()
        } else {
            // popBackStack returns false when nothing can be popped; that result is ignored here.
            navController.popBackStack()
        }
    }

    /**
     * Same flow as authenticate, but the destination comes from mapRegistrationProcess.
     */
    override fun register(registrationProcess: RegistrationProcess, currentRoute: AppRoute) {
        navController.navigate(processMapper.mapRegistrationProcess(registrationProcess)) {
            popUpToRouteIfNotInBackStack(currentRoute, this)
        }
    }

    private companion object {
        private fun popUpToRouteIfNotInBackStack(route: AppRoute, navOptions: NavOptionsBuilder) {
            // Routes flagged as kept stay; otherwise popUpTo drops the route and everything above
            // it.
            if (!route.isAddedToBackStack) {
                navOptions.popUpTo(route) { setPopUpInclusive() }
            }
        }

        private fun popUpToRouteIfNotInBackStackInclusive(route: AppRoute, navOptions: NavOptionsBuilder) {
            if (!route.isAddedToBackStack) {
                navOptions.popUpTo(route) { setPopUpInclusive() }
            }
        }

        /**
         * inclusive = true removes the popUpTo target itself as well as the entries above it.
         */
        private fun PopUpToBuilder.setPopUpInclusive() {
            inclusive = true
        }

        private fun NavOptionsBuilder.popUpToGraphStart(
            navOptions: NavOptionsBuilder
        ) {
            navOptions.popUpTo(0)
        }
    }
}
