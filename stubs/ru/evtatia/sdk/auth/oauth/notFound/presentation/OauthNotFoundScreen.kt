// Stand-in for the sign-in SDK's OAuth account-not-found screen: shows its route, offers the router calls.
package ru.evtatia.sdk.auth.oauth.notFound.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

@Composable
fun OauthNotFoundScreen(model: RuntimeViewModel, oauthNotFound: AuthRoute.OauthNotFound, remoteConfig: Any?, authUtils: Any?, router: AuthActions) =
    StandInScreen("OAuth account not found", listOf(oauthNotFound), processActions(model, router, oauthNotFound))
