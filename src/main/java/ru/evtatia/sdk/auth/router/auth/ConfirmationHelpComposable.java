/*
 * Renders the confirmation-help destination of the auth navigation graph. Its invoke matches the
 * four-argument content lambda of a Navigation Compose destination: scope, back-stack entry,
 * composer and change flags. It decodes the typed route once, gets a ViewModel from the nearest
 * ViewModelStoreOwner, and draws ConfirmationHelpScreen with that ViewModel, a visibility setting
 * from Config and the shared navigator.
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
import androidx.navigation.NavBackStackEntryKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Reflection;

import ru.evtatia.sdk.auth.Config;
import ru.evtatia.sdk.auth.confirmationHelp.impl.ConfirmationHelpInteractor;
import ru.evtatia.sdk.auth.confirmationHelp.presentation.ConfirmationHelpScreen;
import ru.evtatia.sdk.auth.qrAuth.navigation.NavArgsHelper;
import ru.evtatia.sdk.auth.router.AuthRoute;
import ru.evtatia.sdk.march.RuntimeViewModel;

public final class ConfirmationHelpComposable implements Function4 {
    public final Config config;
    public final AuthActions navigator;

    public ConfirmationHelpComposable(
            Config config,
            AuthActions navigator
    ) {
        this.config = config;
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
        // The returned change flags are used only for the trace markers below; the casts throw
        // ClassCastException if the caller passes other types.
        int changed = NavArgsHelper.checkArgs((Number) changedArg, composable, "$this$composable", backStackEntry, "backStackEntry");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(769226240, changed, -1, "ru.evtatia.sdk.auth.router.auth.AuthNavHost.<anonymous>.<anonymous>.<anonymous> (AuthNavHost.kt:395)");
        }
        // Route arguments are parsed once and kept for the lifetime of this composition
        composer.startReplaceGroup(1083320270);
        // On first composition rememberedValue returns the Empty sentinel, so toRoute decodes the
        // entry's arguments into AuthRoute.ConfirmationHelp; later recompositions reuse that
        // stored object.
        Object remembered = composer.rememberedValue();
        if (remembered == Composer.Companion.getEmpty()) {
            remembered = NavBackStackEntryKt.toRoute(backStackEntry, Reflection.getOrCreateKotlinClass(AuthRoute.ConfirmationHelp.class));
            composer.updateRememberedValue(remembered);
        }
        AuthRoute.ConfirmationHelp args = (AuthRoute.ConfirmationHelp) remembered;
        composer.endReplaceGroup();
        composer.startReplaceGroup(1313786874);
        // The ViewModel lives in whatever store owner the composition provides; without one there
        // is nowhere to keep it, hence the exception.
        ViewModelStoreOwner current = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
        if (current == null) {
            throw new IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present");
        }
        ViewModelStore viewModelStore = current.getViewModelStore();
        // get returns the ViewModel already stored under key "ConfirmationHelp" and asks the
        // interactor factory to create one only when the store has none, so the interactor built
        // here goes unused once the ViewModel exists.
        RuntimeViewModel viewModel = new ViewModelProvider(viewModelStore, new ConfirmationHelpInteractor()).get("ConfirmationHelp", RuntimeViewModel.class);
        composer.endReplaceGroup();
        ConfirmationHelpScreen.Content(viewModel, args, this.config.getConfirmationHelpActionVisible(), this.navigator, composer, 48);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
