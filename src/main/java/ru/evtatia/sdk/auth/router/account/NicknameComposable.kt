/*
 * Shows the nickname screen of the account flow and moves on to the passport profile once a
 * nickname is saved. content decodes the AuthRoute.Nickname arguments from the back stack entry.
 * It gets a view model stored under "SetNickname" and passes both, with the config's access token,
 * to NicknamePresentation. When the presentation reports an updated account,
 * navigateToPassportProfile opens the profile route and removes the nickname entry from the stack.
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
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.di.AccountRepositoryFactory
import ru.evtatia.sdk.auth.api.di.account.AccountComponent
import ru.evtatia.sdk.auth.nickname.impl.NicknameAnalytics
import ru.evtatia.sdk.auth.nickname.impl.NicknameInteractor
import ru.evtatia.sdk.auth.nickname.impl.NicknameViewModelFactory
import ru.evtatia.sdk.auth.nickname.presentation.NicknamePresentation
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.AuthUtils

internal class NicknameComposable(
    private val navController: NavHostController,
    private val config: Config,
    private val resultData: ResultData,
    private val accountComponent: AccountComponent,
    private val navigator: AccountNavigator,
    private val utilities: AuthUtils
) {

    @Composable
    fun content(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // remember keeps the decoded route object stable across recompositions, so the same route
        // instance is passed as args and captured by the navigation callback.
        val route = remember { backStackEntry.toRoute<AuthRoute.Nickname>() }

        // requireNotNull(config.accessToken) throws IllegalArgumentException during composition if
        // no access token is configured.
        NicknamePresentation(
            viewModel = runtimeViewModel("SetNickname") {
                val component = accountComponent
                // The interactor gets an account repository assembled from the component's API
                // module, API and profiler.
                val interactor = NicknameInteractor(
                    AccountRepositoryFactory.create(
                        component.accountApiModule,
                        component.accountApi,
                        component.profiler
                    )
                )
                // Analytics is built only when the component has an analyticsLogger; otherwise the
                // factory receives null.
                NicknameViewModelFactory(
                    interactor,
                    component.analyticsLogger?.let { NicknameAnalytics(it) }
                )
            },
            args = route,
            utilities = utilities,
            accountToken = requireNotNull(config.accessToken),
            resultData = resultData,
            navigator = navigator,
            navigateToPassportProfile = { updatedAccount, successMessage ->
                navigateToPassportProfile(
                    navController = navController,
                    nicknameRoute = route,
                    updatedAccount = updatedAccount,
                    successMessage = successMessage
                )
            }
        )
    }

    private fun navigateToPassportProfile(
        navController: NavHostController,
        nicknameRoute: AuthRoute.Nickname,
        updatedAccount: UserAccount,
        successMessage: String
    ) {
        navController.navigate(
            route = AuthRoute.PassportProfile(
                account = updatedAccount,
                successMessage = successMessage,
                addToBackStack = false
            )
        ) {
            // The nickname route passed in is the one this screen decoded, so popUpTo targets the
            // entry being left.
            popUpToNickname(
                nickname = nicknameRoute,
                builder = this
            )
        }
    }

    private fun popUpToNickname(
        nickname: AuthRoute.Nickname,
        builder: NavOptionsBuilder
    ) {
        // inclusive removes the nickname entry itself, so going back from the profile does not
        // return to the nickname form.
        builder.popUpTo(nickname) {
            inclusive = true
        }
    }
}

// Looks the view model up by key in the current owner's store; the factory is only used if none is stored yet.
@Composable
private inline fun <reified T : ViewModel> runtimeViewModel(
    key: String,
    createFactory: () -> ViewModelProvider.Factory
): T {
    // Throws IllegalStateException if the composition provides no ViewModelStoreOwner.
    val viewModelStoreOwner =
        checkNotNull(LocalViewModelStoreOwner.current) { "CompositionLocal LocalViewModelStoreOwner not present" }
    // createFactory() is evaluated on every call, but its factory only builds a model when nothing
    // is stored under key; the same key in the same store returns the same instance.
    return ViewModelProvider(viewModelStoreOwner.viewModelStore, createFactory()).get(key, T::class.java)
}
