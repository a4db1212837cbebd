/*
 * Renders the destination shown when finishing authentication fails. The typed route is decoded
 * once per composition and carries a ProcessError. That error decides how the ViewModel factory is
 * set up. After conversion to a failure and mapping through AuthUtils, it also decides what the
 * screen displays next to the support contacts from Config.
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
import ru.evtatia.sdk.auth.api.model.ErrorContactTechnicalSupport;
import ru.evtatia.sdk.auth.api.model.ProcessError;
import ru.evtatia.sdk.auth.api.model.ProcessErrorExtensionsKt;
import ru.evtatia.sdk.auth.finishing.failure.impl.AuthFinishingFailureViewModelFactory;
import ru.evtatia.sdk.auth.finishing.failure.presentation.AuthFinishingFailureScreen;
import ru.evtatia.sdk.auth.qrAuth.navigation.NavArgsHelper;
import ru.evtatia.sdk.auth.router.AuthRoute;
import ru.evtatia.sdk.auth.utils.AuthUtils;
import ru.evtatia.sdk.march.RuntimeViewModel;

public final class FinishingFailureComposable implements Function4 {
    public final Config config;
    /**
     * Turns the failure derived from the route's error into the value the screen shows.
     */
    public final AuthUtils failureMapper;
    public final AuthActions navigator;

    public FinishingFailureComposable(
            Config config,
            AuthUtils failureMapper,
            AuthActions navigator
    ) {
        this.config = config;
        this.failureMapper = failureMapper;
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
        // changed is used only by the trace call below.
        int changed = NavArgsHelper.checkArgs((Number) changedArg, composable, "$this$composable", backStackEntry, "backStackEntry");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1921737183, changed, -1, "ru.evtatia.sdk.auth.router.auth.AuthNavHost.<anonymous>.<anonymous>.<anonymous> (AuthNavHost.kt:380)");
        }
        // Route arguments are parsed once and kept for the lifetime of this composition
        composer.startReplaceGroup(1083292526);
        Object remembered = composer.rememberedValue();
        if (remembered == Composer.Companion.getEmpty()) {
            // rememberedValue yields the Empty sentinel only the first time, so toRoute runs once
            // and later passes reuse the stored AuthRoute.AuthFinishingFailure.
            remembered = NavBackStackEntryKt.toRoute(backStackEntry, Reflection.getOrCreateKotlinClass(AuthRoute.AuthFinishingFailure.class));
            composer.updateRememberedValue(remembered);
        }
        AuthRoute.AuthFinishingFailure args = (AuthRoute.AuthFinishingFailure) remembered;
        composer.endReplaceGroup();
        ProcessError processError = args.getError();
        // The flag is true only when the route's error is an ErrorContactTechnicalSupport; any
        // other ProcessError subtype, or a null error, gives false because instanceof is false on
        // null.
        AuthFinishingFailureViewModelFactory factory = new AuthFinishingFailureViewModelFactory(processError instanceof ErrorContactTechnicalSupport);
        composer.startReplaceGroup(1313786874);
        ViewModelStoreOwner current = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
        // A missing owner leaves no store to hold the ViewModel, so rendering stops with an
        // exception.
        if (current == null) {
            throw new IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present");
        }
        ViewModelStore viewModelStore = current.getViewModelStore();
        // An existing ViewModel under key "AuthFinishingFailure" is returned as is, so the factory
        // and its flag matter only when the store has no such ViewModel yet; a later route with a
        // different error that uses the same store keeps the first ViewModel.
        RuntimeViewModel viewModel = new ViewModelProvider(viewModelStore, factory).get("AuthFinishingFailure", RuntimeViewModel.class);
        composer.endReplaceGroup();
        // The error is converted twice: toFailure turns it into a failure, then failureMapper.map
        // produces the screen's input. Phone and email are read from Config on each composition.
        AuthFinishingFailureScreen.Content(viewModel, this.config.getSupportPhone(), this.config.getSupportEmail(), failureMapper.map(ProcessErrorExtensionsKt.toFailure(processError)), navigator, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
