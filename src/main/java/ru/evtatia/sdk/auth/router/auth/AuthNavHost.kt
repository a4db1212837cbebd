/*
 * Hosts the authentication flow as a Compose navigation graph of type-safe routes, always starting
 * at the loading screen. AuthNavHost creates the NavHostController and a NavAuthRouter around it,
 * then hands both, with the config, result data and SDK component, to buildAuthNavGraph. That
 * function binds each route class to its screen. Any route carrying non-primitive arguments gets a
 * typeMap of Json-backed NavTypes, so the arguments can be encoded into the back stack and decoded
 * again. The system back button goes to the router rather than straight to the NavController.
 */
package ru.evtatia.sdk.auth.router.auth

import android.app.Activity
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import kotlin.reflect.typeOf
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.account.socialAccount.model.BindSocialAccountResult
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.api.di.auth.AuthComponent
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.router.AuthRoute.AcceptTerms
import ru.evtatia.sdk.auth.router.AuthRoute.AuthFinishingFailure
import ru.evtatia.sdk.auth.router.AuthRoute.AuthFinishingSuccess
import ru.evtatia.sdk.auth.router.AuthRoute.AuthLoading
import ru.evtatia.sdk.auth.router.AuthRoute.ConfirmationHelp
import ru.evtatia.sdk.auth.router.AuthRoute.EmailConfirm
import ru.evtatia.sdk.auth.router.AuthRoute.EmailEnter
import ru.evtatia.sdk.auth.router.AuthRoute.IdentificationInfo
import ru.evtatia.sdk.auth.router.AuthRoute.LoginEnter
import ru.evtatia.sdk.auth.router.AuthRoute.OauthFailure
import ru.evtatia.sdk.auth.router.AuthRoute.OauthNotFound
import ru.evtatia.sdk.auth.router.AuthRoute.PasswordCreate
import ru.evtatia.sdk.auth.router.AuthRoute.PasswordEnter
import ru.evtatia.sdk.auth.router.AuthRoute.PasswordFinish
import ru.evtatia.sdk.auth.router.AuthRoute.PhoneConfirm
import ru.evtatia.sdk.auth.router.AuthRoute.PhoneEnter
import ru.evtatia.sdk.auth.router.AuthRoute.SelectAccount
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.router.animation.authEnterTransition
import ru.evtatia.sdk.auth.router.animation.authExitTransition
import ru.evtatia.sdk.auth.router.animation.authPopEnterTransition
import ru.evtatia.sdk.auth.router.animation.authPopExitTransition
import ru.evtatia.sdk.auth.utils.AuthUtils

@Composable
internal fun AuthNavHost(
    component: AuthComponent,
    config: Config,
    resultData: ResultData,
    remoteConfig: RemoteConfig,
    processMapper: ProcessMapper,
    resourceMapper: AuthUtils,
){
    // The context and the possibly null host activity are read once here from composition locals
    // and passed down to the screens that need them, since buildAuthNavGraph is not itself
    // composable and cannot read CompositionLocals.
    val context = LocalContext.current
    val activity = LocalActivity.current
    // rememberNavController keeps the same controller and back stack across recompositions, so the
    // shown screen survives recomposition.
    val navController = rememberNavController()
    // The router wraps the controller, so screens navigate through one shared object, and
    // processMapper and the activity are available to that navigation logic.
    val navAuthRouter = NavAuthRouter(navController,processMapper,activity)
    // AuthLoading is the start destination, so every run of the flow opens on the loading screen.
    // The four transition lambdas apply to every destination below unless a destination sets its
    // own.
    NavHost(
        navController = navController,
        startDestination = AuthLoading(),
        enterTransition = authEnterTransition,
        exitTransition = authExitTransition,
        popEnterTransition = authPopEnterTransition,
        popExitTransition = authPopExitTransition,
    ) {
        // The graph builder runs inside NavHost's builder lambda, where it has the NavGraphBuilder
        // receiver that composable<T> needs.
        buildAuthNavGraph(
            config,
            resultData,
            resourceMapper,
            navAuthRouter,
            component,
            navController,
            remoteConfig,
            context,
            activity
        )
    }
    // The handler intercepts system back for the whole flow, so the router decides whether to pop
    // a screen or leave the flow.
    BackHandler {
        navAuthRouter.onBack()
    }
}

/**
 * Each destination builds its screen object from the shared dependencies and invokes its content
 * with the AnimatedContentScope and NavBackStackEntry that composable passes in.
 */
@Suppress("LongMethod")
private fun NavGraphBuilder.buildAuthNavGraph(
    config: Config,
    resultData: ResultData,
    resourceMapper: AuthUtils,
    navAuthRouter: NavAuthRouter,
    component: AuthComponent,
    navController: NavHostController,
    remoteConfig: RemoteConfig,
    context: Context,
    activity: Activity?
) {
    // This destination has no typeMap, so all of its route arguments must be types the navigation
    // library serializes itself.
    composable<AuthLoading> {
        AuthLoadingComposable(
            config,
            resultData,
            resourceMapper,
            navAuthRouter,
            component
        )(this, it)
    }
    // A typeMap key must match the route property's exact KType, nullability included. Because of
    // that, List<CountryCallingCode>, CountryCallingCode? and WrappedOffsetDateTime? each need
    // their own Json-based NavType to encode the value into the route and decode it back.
    composable<PhoneEnter>(
        typeMap = mapOf(
            typeOf<List<CountryCallingCode>>() to CountryCallingCodeListNavType(Json),
            typeOf<CountryCallingCode?>() to NullableCountryCallingCodeNavType(Json),
            typeOf<WrappedOffsetDateTime?>() to NullableOffsetDateTimeNavType(Json)
        )
    ) {
        PhoneEnterComposable(
            resultData, config, resourceMapper, navAuthRouter, navController, component
        )(this, it)
    }
    composable<EmailEnter>(
        typeMap = mapOf(
            typeOf<WrappedOffsetDateTime?>() to EmailEnterOffsetDateTimeNavType(Json)
        )
    ) {
        EmailEnterComposable(
            config, remoteConfig, resourceMapper, navAuthRouter, component
        )(this, it)
    }
    // The key here is non-null WrappedOffsetDateTime, not the nullable form used by EmailEnter, so
    // a separate NavType class is registered. A key that does not match the property's nullability
    // is not found, and the route cannot be built.
    composable<EmailConfirm>(
        typeMap = mapOf(
            typeOf<WrappedOffsetDateTime>() to OffsetDateTimeNavType(Json)
        )
    ) {
        EmailConfirmRoute(
            resultData, remoteConfig, resourceMapper, config, navAuthRouter, navController, context, component
        )(this, it)
    }
    composable<PasswordCreate>(
        typeMap = mapOf(
            typeOf<WrappedOffsetDateTime?>() to PasswordCreateOffsetDateTimeNavType(Json)
        )
    ) {
        PasswordCreateRoute(resultData, remoteConfig, config, resourceMapper, navAuthRouter, component)(this, it)
    }
    // PasswordEnter carries an optional Account and a required timestamp, and each is mapped by
    // its exact nullability.
    composable<PasswordEnter>(
        typeMap = mapOf(
            typeOf<Account?>() to NullableAccountNavType(Json),
            typeOf<WrappedOffsetDateTime>() to PasswordEnterOffsetDateTimeNavType(Json)
        ),
    ) {
        PasswordEnterRoute(config, resultData, resourceMapper, navAuthRouter, component)(this, it)
    }
    composable<LoginEnter>(
        typeMap = mapOf(
            typeOf<WrappedOffsetDateTime>() to LoginEnterOffsetDateTimeNavType(Json)
        ),
    ) {
        // These destination classes expose their screen through a content member instead of being
        // invoked directly, but they receive the same scope and back-stack entry.
        LoginEnterDestination(
            resultData, config, resourceMapper, navAuthRouter, navController, component
        ).content(this, it)
    }
    composable<PhoneConfirm>(
        typeMap = mapOf(
            typeOf<WrappedOffsetDateTime>() to WrappedOffsetDateTimeNavType(Json)
        )
    ) {
        PhoneConfirmDestination(
            resultData, config, resourceMapper, navAuthRouter, navController, context, component
        ).content(this, it)
    }
    composable<SelectAccount>(
        typeMap = mapOf(
            typeOf<List<Account>>() to AccountListNavType(Json),
            typeOf<WrappedOffsetDateTime?>() to NullableWrappedOffsetDateTimeNavType(Json)
        )
    ) {
        SelectAccountDestination(config, resourceMapper, navAuthRouter, component).content(this, it)
    }
    // The finishing-success screen is the only one given the activity, along with the optional
    // social-binding result and application info decoded from the route.
    composable<AuthFinishingSuccess>(
        typeMap = mapOf(
            typeOf<BindSocialAccountResult?>() to NullableBindSocialAccountResultNavType(Json),
            typeOf<ApplicationInfo?>() to NullableApplicationInfoNavType(Json)
        )
    ) {
        AuthFinishingSuccessRoute(resourceMapper, navAuthRouter, activity, component).composeContent(this, it)
    }
    // A ProcessError reaches the failure screen encoded as Json in the route arguments.
    composable<AuthFinishingFailure>(
        typeMap = mapOf(
            typeOf<ProcessError>() to ProcessErrorNavType(Json)
        )
    ) {
        FinishingFailureComposable(config, resourceMapper, navAuthRouter).show(this, it)
    }
    composable<ConfirmationHelp> {
        ConfirmationHelpComposable(config, navAuthRouter).show(this, it)
    }
    composable<IdentificationInfo> {
        IdentificationComposable(navAuthRouter).show(this, it)
    }
    // OauthNotFound also carries a ProcessError, but it registers its own NavType class for that
    // type rather than reusing the one from AuthFinishingFailure.
    composable<OauthNotFound>(
        typeMap = mapOf(
            typeOf<ProcessError>() to OauthNotFoundProcessErrorNavType(Json)
        )
    ) {
        OauthNotFoundRoute(remoteConfig, resourceMapper, navAuthRouter, component)(this, it)
    }
    composable<OauthFailure> {
        OauthFailureComposable(navAuthRouter).show(this, it)
    }
    composable<PasswordFinish> {
        PasswordFinishRoute(config, navAuthRouter, component)(this, it)
    }
    composable<AcceptTerms> {
        AcceptTermsRoute(config, resourceMapper, navAuthRouter, component)(this, it)
    }
}
