/*
 * Renders the OAuth failure destination: it gets a ViewModel from the nearest ViewModelStoreOwner
 * and draws OauthFailureScreen with it and the navigator. Unlike the finishing-failure entry, it
 * decodes no route arguments and reads no Config.
 */
package ru.evtatia.sdk.auth.router.auth;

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

public final class OauthFailureComposable implements Function4 {
    public final AuthActions navigator;

    public OauthFailureComposable(AuthActions navigator) {
        this.navigator = navigator;
    }

    @Override
    public final Object invoke(
            Object animatedContentScope,
            Object navBackStackEntry,
            Object composerArg,
            Object changedArg
    ) {
        AnimatedContentScope composable = (AnimatedContentScope) animatedContentScope;
        NavBackStackEntry backStackEntry = (NavBackStackEntry) navBackStackEntry;
        Composer composer = (Composer) composerArg;
        // checkArgs returns change flags that serve only the trace call below.
        int changed = NavArgsHelper.checkArgs((Number) changedArg, composable, "$this$composable", backStackEntry, "it");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(252181917, changed, -1, "ru.evtatia.sdk.auth.router.auth.AuthNavHost.<anonymous>.<anonymous>.<anonymous> (AuthNavHost.kt:429)");
        }
        composer.startReplaceGroup(1313786874);
        // Composition fails here with an exception if no owner is provided, since the ViewModel
        // needs a store.
        ViewModelStoreOwner current = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
        if (current == null) {
            throw new IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present");
        }
        ViewModelStore viewModelStore = current.getViewModelStore();
        // ViewModelProvider returns the ViewModel kept under key "OauthFailure" when the store has
        // one and otherwise creates it through the new OauthFailureInteractor, so the interactor
        // built on later passes goes unused and the screen keeps its state across recompositions.
        RuntimeViewModel viewModel = new ViewModelProvider(viewModelStore, new OauthFailureInteractor()).get("OauthFailure", RuntimeViewModel.class);
        composer.endReplaceGroup();
        // The navigator is passed straight to the screen without wrapping, unlike the
        // identification entry.
        OauthFailureScreen.Content(viewModel, this.navigator, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
