/*
 * Renders the confirmation help screen as the content lambda of a navigation destination. It reads
 * the ConfirmationHelp route from the back stack entry once and remembers it. It gets the view
 * model stored under "ConfirmationHelp" in the current ViewModelStoreOwner, creating it through a
 * new ConfirmationHelpInteractor when absent. It then passes the view model, the route, the config
 * flag for showing the help action and the navigator to ConfirmationHelpScreen.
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
import ru.evtatia.sdk.auth.confirmationHelp.impl.ConfirmationHelpInteractor;
import ru.evtatia.sdk.auth.confirmationHelp.presentation.ConfirmationHelpScreen;
import ru.evtatia.sdk.auth.qrAuth.navigation.NavArgsHelper;
import ru.evtatia.sdk.auth.router.AuthRoute;
import ru.evtatia.sdk.march.RuntimeViewModel;

public final class ConfirmationHelpDestination implements Function4 {
    public final Config config;
    public final AccountNavigator dependencies;

    public ConfirmationHelpDestination(Config config, AccountNavigator accountNavigator) {
        this.config = config;
        this.dependencies = accountNavigator;
    }

    @Override
    public final Object invoke(Object scopeArg, Object entryArg, Object composerArg, Object changedArg) {
        AnimatedContentScope composable = (AnimatedContentScope) scopeArg;
        NavBackStackEntry backStackEntry = (NavBackStackEntry) entryArg;
        Composer composer = (Composer) composerArg;
        // Unwraps the change flags from the boxed fourth argument after handing over the scope and
        // entry with their names; the result only feeds the trace call below.
        int changed = NavArgsHelper.checkArgs((Number) changedArg, composable, "$this$composable", backStackEntry, "backStackEntry");

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1317621204, changed, -1, "ru.evtatia.sdk.auth.router.account.AccountNavHost.<anonymous>.<anonymous>.<anonymous> (AccountNavHost.kt:409)");
        }

        // The route is parsed once and kept across recompositions
        composer.startReplaceGroup(2015373616);
        Object remembered = composer.rememberedValue();
        // The empty sentinel means nothing is stored in this slot yet, so toRoute runs only on the
        // group's first composition; later recompositions reuse the stored route even if
        // backStackEntry is a different object.
        if (remembered == Composer.Companion.getEmpty()) {
            remembered = NavBackStackEntryKt.toRoute(backStackEntry,
                    Reflection.getOrCreateKotlinClass(AuthRoute.ConfirmationHelp.class));
            composer.updateRememberedValue(remembered);
        }
        final AuthRoute.ConfirmationHelp route = (AuthRoute.ConfirmationHelp) remembered;
        composer.endReplaceGroup();

        composer.startReplaceGroup(1313786874);
        ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
        // Throws IllegalStateException when no ViewModelStoreOwner is provided in the composition.
        if (owner == null) {
            throw new IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present");
        }
        ViewModelStore viewModelStore = owner.getViewModelStore();
        // A new interactor is built on every composition, but it only acts as the factory when no
        // view model exists under this key yet.
        RuntimeViewModel viewModel = new ViewModelProvider(
                viewModelStore,
                new ConfirmationHelpInteractor()
        ).get("ConfirmationHelp", RuntimeViewModel.class);
        composer.endReplaceGroup();

        ConfirmationHelpScreen.render(viewModel, route, config.getConfirmationHelpActionVisible(), dependencies, composer, 48);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return Unit.INSTANCE;
    }
}
