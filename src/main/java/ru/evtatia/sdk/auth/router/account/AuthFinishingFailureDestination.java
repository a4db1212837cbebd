/*
 * Renders the screen for a failed authentication finish as the content lambda of a navigation
 * destination. On each composition it reads the AuthFinishingFailure route from the back stack
 * entry, remembering it after the first read. It builds a view model factory flagged by whether
 * the route's error is ErrorContactTechnicalSupport and gets the view model from the current
 * ViewModelStoreOwner under a fixed key. It then passes that view model to
 * AuthFinishingFailureScreen, together with the support phone and email from config, the mapped
 * failure and the navigator.
 */
package ru.evtatia.sdk.auth.router.account;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavBackStackEntryKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Reflection;

import ru.evtatia.sdk.auth.Config;
import ru.evtatia.sdk.auth.api.model.ErrorContactTechnicalSupport;
import ru.evtatia.sdk.auth.api.model.ProcessError;
import ru.evtatia.sdk.auth.api.model.ProcessErrorExtensionsKt;
import ru.evtatia.sdk.auth.finishing.failure.impl.AuthFinishingFailureViewModelFactory;
import ru.evtatia.sdk.auth.finishing.failure.presentation.AuthFinishingFailureScreen;
import ru.evtatia.sdk.auth.qrAuth.navigation.NavArgsHelper;
import ru.evtatia.sdk.auth.router.AuthRoute;
import ru.evtatia.sdk.auth.utils.AuthUtils;
import ru.evtatia.sdk.march.RuntimeViewModel;

public final class AuthFinishingFailureDestination implements Function4 {
    public final Config config;
    /**
     * The result of its map call on the route's failure is what the screen receives as the failure
     * to show.
     */
    public final AuthUtils failureMapper;
    public final AccountNavigator dependencies;

    public AuthFinishingFailureDestination(Config config, AuthUtils authUtils, AccountNavigator accountNavigator) {
        this.config = config;
        this.failureMapper = authUtils;
        this.dependencies = accountNavigator;
    }

    @Override
    public final Object invoke(Object scopeArg, Object entryArg, Object composerArg, Object changedArg) {
        AnimatedContentScope composable = (AnimatedContentScope) scopeArg;
        NavBackStackEntry backStackEntry = (NavBackStackEntry) entryArg;
        Composer composer = (Composer) composerArg;
        // Unwraps the change flags from the boxed fourth argument, passing the scope and entry
        // along with their parameter names; the returned value is used here only for tracing.
        int changed = NavArgsHelper.checkArgs((Number) changedArg, composable, "$this$composable", backStackEntry, "backStackEntry");

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1179895629, changed, -1, "ru.evtatia.sdk.auth.router.account.AccountNavHost.<anonymous>.<anonymous>.<anonymous> (AccountNavHost.kt:394)");
        }

        // The route is parsed once and kept across recompositions
        composer.startReplaceGroup(2015345872);
        Object remembered = composer.rememberedValue();
        if (remembered == Composer.Companion.getEmpty()) {
            remembered = NavBackStackEntryKt.toRoute(backStackEntry,
                    Reflection.getOrCreateKotlinClass(AuthRoute.AuthFinishingFailure.class));
            composer.updateRememberedValue(remembered);
        }
        final AuthRoute.AuthFinishingFailure route = (AuthRoute.AuthFinishingFailure) remembered;
        composer.endReplaceGroup();

        // The error comes from the remembered route, so it is the one parsed on first composition.
        // An ErrorContactTechnicalSupport error gives the factory true, and any other error gives
        // false; since instanceof is false for null, a null error also gives false.
        final ProcessError processError = route.getError();
        AuthFinishingFailureViewModelFactory authFinishingFailureViewModelFactory = new AuthFinishingFailureViewModelFactory(
                processError instanceof ErrorContactTechnicalSupport
        );

        composer.startReplaceGroup(1313786874);
        ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
        // Throws IllegalStateException when the composition provides no ViewModelStoreOwner, so no
        // view model is created without a store to hold it.
        if (owner == null) {
            throw new IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present");
        }
        ViewModelStore viewModelStore = owner.getViewModelStore();
        // ViewModelProvider returns the view model already stored under this key if one exists.
        // The factory, and the support flag with it, therefore only takes effect the first time
        // the key is requested in this store.
        RuntimeViewModel viewModel = new ViewModelProvider(
                viewModelStore,
                authFinishingFailureViewModelFactory
        ).get("AuthFinishingFailure", RuntimeViewModel.class);
        composer.endReplaceGroup();

        AuthFinishingFailureScreen.render(
                viewModel,
                config.getSupportPhone(),
                config.getSupportEmail(),
                failureMapper.map(ProcessErrorExtensionsKt.toFailure(processError)),
                dependencies,
                composer, 0
        );

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return Unit.INSTANCE;
    }
}
