/*
 * Renders the OAuth failure screen as the content lambda of a navigation destination. It reads no
 * route arguments. It only fetches the view model stored under "OauthFailure" in the current
 * ViewModelStoreOwner, creating it through a new OauthFailureInteractor when missing, and passes
 * it with the navigator to OauthFailureScreen.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import ru.evtatia.sdk.auth.oauth.failure.impl.OauthFailureInteractor;
import ru.evtatia.sdk.auth.oauth.failure.presentation.OauthFailureScreen;
import ru.evtatia.sdk.auth.qrAuth.navigation.NavArgsHelper;
import ru.evtatia.sdk.march.RuntimeViewModel;

public final class OauthFailureDestination implements Function4 {
    public final AccountNavigator dependencies;

    public OauthFailureDestination(AccountNavigator accountNavigator) {
        this.dependencies = accountNavigator;
    }

    @Override
    public final Object invoke(Object scopeArg, Object entryArg, Object composerArg, Object changedArg) {
        AnimatedContentScope composable = (AnimatedContentScope) scopeArg;
        NavBackStackEntry backStackEntry = (NavBackStackEntry) entryArg;
        Composer composer = (Composer) composerArg;
        // The back stack entry goes only through this check; nothing else in this destination
        // reads it.
        int changed = NavArgsHelper.checkArgs((Number) changedArg, composable, "$this$composable", backStackEntry, "it");

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(479829259, changed, -1, "ru.evtatia.sdk.auth.router.account.AccountNavHost.<anonymous>.<anonymous>.<anonymous> (AccountNavHost.kt:421)");
        }

        composer.startReplaceGroup(1313786874);
        ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
        // Throws IllegalStateException if the composition provides no ViewModelStoreOwner, before
        // any view model is made.
        if (owner == null) {
            throw new IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present");
        }
        ViewModelStore viewModelStore = owner.getViewModelStore();
        // The store returns the existing view model for this key, so repeated compositions share
        // one instance and ignore the fresh interactor.
        RuntimeViewModel viewModel = new ViewModelProvider(
                viewModelStore,
                new OauthFailureInteractor()
        ).get("OauthFailure", RuntimeViewModel.class);
        composer.endReplaceGroup();

        OauthFailureScreen.render(viewModel, dependencies, composer, 0);

        // Closes the trace section opened above, under the same tracing check.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return Unit.INSTANCE;
    }
}
