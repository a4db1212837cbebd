/*
 * Shows the passport profile screen and links it to nickname editing. content decodes
 * AuthRoute.PassportProfile from the back stack entry and gets a view model stored under
 * "PassportProfile". That model's factory receives account, email, phone, password, social and
 * server-time repositories from the account component, plus the route's account, success message
 * and optional process type. When the presentation asks to set a nickname, navigateToNickname
 * opens the nickname route. It pops the profile entry only when the route says the profile was not
 * added to the back stack.
 */
package ru.evtatia.sdk.auth.router.account

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.toRoute
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.socialAccount.SocialAccountRepositoryImpl
import ru.evtatia.sdk.auth.api.di.AccountRepositoryFactory
import ru.evtatia.sdk.auth.api.di.account.AccountComponent
import ru.evtatia.sdk.auth.passport.impl.PassportProfileAnalytics
import ru.evtatia.sdk.auth.passport.impl.PassportProfileRepositories
import ru.evtatia.sdk.auth.passport.impl.PassportProfileViewModelFactory
import ru.evtatia.sdk.auth.passport.presentation.PassportProfilePresentation
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.AuthUtils
import ru.evtatia.sdk.auth.utils.ContextUtils

internal class PassportProfileComposable(
    private val config: Config,
    private val remoteConfig: RemoteConfig,
    private val resultData: ResultData,
    private val utilities: AuthUtils,
    private val navigator: AccountNavigator,
    private val navController: NavHostController,
    private val accountComponent: AccountComponent
) {

    @Composable
    fun content(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // remember keeps one decoded route across recompositions; the factory lambda and the
        // setNickname callback both read this instance.
        val route = remember { backStackEntry.toRoute<AuthRoute.PassportProfile>() }

        PassportProfilePresentation(
            viewModel = runtimeViewModel("PassportProfile") {
                val component = accountComponent
                // Arguments are positional, so their order must match the
                // PassportProfileRepositories constructor; reading authConfigLazy.value here
                // initialises the lazy config if it has not been yet.
                val interactor = PassportProfileRepositories(
                    AccountRepositoryFactory.create(
                        component.accountApiModule,
                        component.accountApi,
                        component.profiler
                    ),
                    component.emailChangeRepository(),
                    component.phoneChangeRepository(),
                    component.passwordChangeRepository(),
                    SocialAccountRepositoryImpl(component.socialAccountApi, component.accountToken),
                    component.serverTimeRepository,
                    component.authConfigLazy.value,
                    component.profiler,
                    component.clientAppParams,
                    ContextUtils.createResourceManager(component.applicationContext),
                    component.resultData
                )
                // Analytics exists only when an analyticsLogger is present and uses the
                // component's resultData, while the factory below gets this class's resultData.
                val analytics = component.analyticsLogger?.let {
                    PassportProfileAnalytics(it, component.resultData)
                }
                // processTypeCode values of zero or below give null; a positive code indexes
                // ProcessType.entries directly, e.g. 2 selects entries[2]. entries[0] is therefore
                // never chosen, and a code at or past the entry count throws
                // IndexOutOfBoundsException.
                PassportProfileViewModelFactory(
                    resultData,
                    interactor,
                    analytics,
                    route.account,
                    route.successMessage,
                    route.processTypeCode.takeIf { it > 0 }?.let { ProcessType.entries[it] }
                )
            },
            args = route,
            config = config,
            remoteConfig = remoteConfig,
            resultData = resultData,
            utilities = utilities,
            navigator = navigator,
            setNickname = {
                navigateToNickname(navController, route, it)
            }
        )
    }

    private fun navigateToNickname(
        navController: NavHostController,
        route: AuthRoute.PassportProfile,
        nicknameText: String
    ) {
        // nicknameText is the first route argument; the second is passed as false.
        navController.navigate(
            route = AuthRoute.Nickname(nicknameText, false)
        ) {
            popUpToProfileIfNotBackStacked(route, this)
        }
    }

    private fun popUpToProfileIfNotBackStacked(
        profileRoute: AuthRoute.PassportProfile,
        builder: NavOptionsBuilder
    ) {
        // When the profile is not on the back stack, it is popped together with itself. Back from
        // the nickname screen then skips it. Otherwise the profile stays beneath the nickname
        // entry.
        if (!profileRoute.isAddedToBackStack) {
            builder.popUpTo(profileRoute) {
                inclusive = true
            }
        }
    }
}

// Looks the view model up by key in the current owner's store; the factory is only used if none is stored yet.
@Composable
private inline fun <reified T : ViewModel> runtimeViewModel(
    key: String,
    createFactory: () -> ViewModelProvider.Factory
): T {
    // Fails with IllegalStateException when no LocalViewModelStoreOwner is provided.
    val viewModelStoreOwner =
        checkNotNull(LocalViewModelStoreOwner.current) { "CompositionLocal LocalViewModelStoreOwner not present" }
    // A factory is created on each call but consulted only when no model exists under key in this
    // store.
    return ViewModelProvider(viewModelStoreOwner.viewModelStore, createFactory()).get(key, T::class.java)
}
