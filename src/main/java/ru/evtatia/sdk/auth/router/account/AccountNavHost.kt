/*
 * Hosts the account flow as a Compose navigation graph that opens on the passport profile screen
 * for the given account. AccountNavHost creates one nav controller and one AccountNavigator around
 * it. It passes both to passportRoutes along with the config, remote config, result data, context,
 * component and AuthUtils. passportRoutes binds AuthRoute classes to screen objects. Routes with
 * non-primitive arguments get a typeMap of custom NavTypes, all built on one Json instance, so
 * those arguments can be written into and read back from back stack entries.
 */
package ru.evtatia.sdk.auth.router.account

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
import androidx.navigation.toRoute
import kotlin.reflect.typeOf
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.api.di.account.AccountComponent
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.router.animation.AnimationTransitions
import ru.evtatia.sdk.auth.router.auth.IdentificationComposable
import ru.evtatia.sdk.auth.router.auth.show
import ru.evtatia.sdk.auth.utils.AuthUtils

/**
 * Entry composable for the account flow; the resourceMapper parameter reaches the destinations
 * under the name authUtils, and a null account is allowed and becomes the start route's argument.
 */
@Composable
fun AccountNavHost(
    component: AccountComponent,
    config: Config,
    account: UserAccount?,
    resultData: ResultData,
    remoteConfig: RemoteConfig,
    processMapper: ProcessMapper,
    resourceMapper: AuthUtils
) {
    // Both come from composition locals; the context is used only by the EmailConfirm and
    // PhoneConfirm screens, and the activity is nullable and goes only into the navigator.
    val context = LocalContext.current
    val activity = LocalActivity.current
    // rememberNavController returns the same controller across recompositions, so the back stack
    // is not lost when this composable reruns.
    val navController = rememberNavController()
    // All destinations receive this same navigator, so navigation they trigger goes through the
    // shared nav controller and ProcessMapper.
    val navigator: AccountNavigator = AccountNavigator(navController, processMapper, activity)
    // The four transitions are applied to every destination of this host; the start route carries
    // the possibly-null account, which is why PassportProfile registers NullableUserAccountNavType
    // below.
    NavHost(
        navController = navController,
        startDestination = AuthRoute.PassportProfile(account),
        enterTransition = AnimationTransitions.enterTransition,
        exitTransition = AnimationTransitions.exitTransition,
        popEnterTransition = AnimationTransitions.popEnterTransition,
        popExitTransition = AnimationTransitions.popExitTransition,
        builder = {
            passportRoutes(
                navController = navController,
                config = config,
                remoteConfig = remoteConfig,
                authUtils = resourceMapper,
                resultData = resultData,
                context = context,
                component = component,
                navigator = navigator,
            )
        },
    )
    BackHandler(enabled = false) {
        navigator.onBack()
    }

}

// Registers every destination of the account flow together with the nav types of its route arguments.
@OptIn(ExperimentalSerializationApi::class)
private fun NavGraphBuilder.passportRoutes(
    authUtils: AuthUtils,
    component: AccountComponent,
    config: Config,
    remoteConfig: RemoteConfig,
    resultData: ResultData,
    context: Context,
    navController: NavHostController,
    navigator: AccountNavigator,
) {
    // Json is the default configuration object, and every NavType below receives this same
    // instance, so all route arguments share one encoding format.
    val json = Json

    // typeMap keys are matched against the declared types of the route class's properties,
    // nullability included: typeOf<UserAccount?>() only covers a property declared as
    // UserAccount?, and a custom type with no matching entry cannot be turned into a navigation
    // argument.
    composable<AuthRoute.PassportProfile>(
        typeMap = mapOf(
            typeOf<UserAccount?>() to NullableUserAccountNavType(json),
        )
    ) {
        // this is the destination's AnimatedContentScope and it is the NavBackStackEntry from
        // which the route arguments can be read.
        PassportProfileComposable(
            config = config,
            resultData = resultData,
            remoteConfig = remoteConfig,
            navController = navController,
            accountComponent = component,
            utilities = authUtils,
            navigator = navigator,
        ).content(this, it)
    }

    // No typeMap is given, so any arguments of Nickname must be types Navigation handles natively.
    composable<AuthRoute.Nickname> {
        NicknameComposable(
            accountComponent = component,
            config = config,
            resultData = resultData,
            navController = navController,
            utilities = authUtils,
            navigator = navigator,
        ).content(this, it)
    }
    // Three custom argument types are declared: a list of calling codes, an optional calling code
    // and an optional timestamp, each with its own NavType.
    composable<AuthRoute.PhoneEnter>(
        typeMap = mapOf(
            typeOf<List<CountryCallingCode>>() to CountryCallingCodeListNavType(json),
            typeOf<CountryCallingCode?>() to NullableCountryCallingCodeNavType(json),
            typeOf<WrappedOffsetDateTime?>() to PhoneEnterOffsetDateTimeNavType(json)
        )
    ) { backStackEntry ->
        PhoneEnterRoute(
            authUtils = authUtils,
            config = config,
            resultData = resultData,
            accountComponent = component,
            navController = navController,
            navigator = navigator,
        ).render(this, backStackEntry)
    }
    // This screen receives only the navigator, and show is the extension imported from the auth
    // router package.
    composable<AuthRoute.IdentificationInfo> {
        IdentificationComposable(navigator).show(this, it)
    }
    // Here the timestamp key is nullable, so it matches a WrappedOffsetDateTime? property.
    composable<AuthRoute.EmailEnter>(
        typeMap = mapOf(
            typeOf<WrappedOffsetDateTime?>() to EmailEnterOffsetDateTimeNavType(json),
        )
    ) {
        EmailEnterRoute(
            config = config,
            remoteConfig = remoteConfig,
            authUtils = authUtils,
            navigator = navigator,
            accountComponent = component,
        ).render(this, it)
    }
    // Unlike EmailEnter, the key here is the non-null WrappedOffsetDateTime, so it only matches a
    // non-null property in EmailConfirm.
    composable<AuthRoute.EmailConfirm>(
        typeMap = mapOf(
            typeOf<WrappedOffsetDateTime>() to EmailConfirmOffsetDateTimeNavType(json),
        )
    ) {
        EmailConfirmRoute(
            config = config,
            authUtils = authUtils,
            resultData = resultData,
            remoteConfig = remoteConfig,
            context = context,
            navigator = navigator,
            accountComponent = component,
            navController = navController,
        ).render(this, it)
    }
    // The timestamp is nullable here as well, and it is handled by OffsetDateTimeNullableNavType.
    composable<AuthRoute.PasswordCreate>(
        typeMap = mapOf(
            typeOf<WrappedOffsetDateTime?>() to OffsetDateTimeNullableNavType(json),
        )
    ) {
        PasswordCreateRoute(
            accountComponent = component,
            remoteConfig = remoteConfig,
            resultData = resultData,
            config = config,
            authUtils = authUtils,
            navigator = navigator,
        ).render(this, it)
    }
    // Two custom arguments are declared, an optional Account and a required timestamp, and the
    // screen object is called through its invoke operator.
    composable<AuthRoute.PasswordEnter>(
        typeMap = mapOf(
            typeOf<Account?>() to AccountNullableNavType(json),
            typeOf<WrappedOffsetDateTime>() to OffsetDateTimeNavType(json),
        )
    ) {
        PasswordEnterComposable(
            resultData = resultData,
            accountComponent = component,
            navigator = navigator,
            config = config,
            authUtils = authUtils,
        )(this, it)
    }
    // The timestamp key here is non-null.
    composable<AuthRoute.LoginEnter>(
        typeMap = mapOf(
            typeOf<WrappedOffsetDateTime>() to OffsetDateTimeJsonNavType(json),
        )
    ) {
        LoginEnterComposable(
            resultData = resultData,
            accountComponent = component,
            config = config,
            navigator = navigator,
            authUtils = authUtils,
        )(this, it)
    }

    // This screen gets both the navigator and the raw nav controller, plus the context.
    composable<AuthRoute.PhoneConfirm>(
        typeMap = mapOf(
            typeOf<WrappedOffsetDateTime>() to PhoneConfirmOffsetDateTimeNavType(json),
        )
    ) { backStackEntry ->
        PhoneConfirmComposable(
            resultData = resultData,
            config = config,
            authUtils = authUtils,
            accountComponent = component,
            context = context,
            navHostController = navController,
            navigator = navigator,
        )(this, backStackEntry)
    }
    // Both a list of accounts and an optional timestamp travel as arguments, and the navigator is
    // passed under the parameter name dependencies.
    composable<AuthRoute.SelectAccount>(
        typeMap = mapOf(
            typeOf<List<Account>>() to AccountListNavType(json),
            typeOf<WrappedOffsetDateTime?>() to NullableOffsetDateTimeNavType(json),
        )
    ) {
        SelectAccountScreenContent(
            config = config,
            uiUtils = authUtils,
            dependencies = navigator,
            accountComponent = component,
        )(this, it)
    }
    // The ProcessError itself is carried in the route and decoded by ProcessErrorNavType.
    composable<AuthRoute.AuthFinishingFailure>(
        typeMap = mapOf(
            typeOf<ProcessError>() to ProcessErrorNavType(json),
        )
    ) {
        AuthFinishingFailureDestination(
            config,
            authUtils,
            navigator,
        ).show(this, it)
    }
    // No typeMap is given here, so any arguments must be natively supported types.
    composable<AuthRoute.ConfirmationHelp> {
        ConfirmationHelpDestination(
            config,
            navigator,
        ).show(this, it)
    }
    // Only the navigator is passed to this failure screen.
    composable<AuthRoute.OauthFailure> {
        OauthFailureDestination(
            navigator
        ).show(this, it)
    }
    // No typeMap is given, so any arguments of PasswordFinish must be natively supported types.
    composable<AuthRoute.PasswordFinish> {
        PasswordFinishComposable(
            config = config,
            accountComponent = component,
            navigator = navigator,
        )(this, it)
    }
}
