/*
 * Renders the identification destination, handing IdentificationScreen a single action built from
 * the navigator; no route arguments or ViewModel are involved.
 */
package ru.evtatia.sdk.auth.router.auth;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import ru.evtatia.sdk.auth.identification.presentation.IdentificationScreen;
import ru.evtatia.sdk.auth.qrAuth.navigation.NavArgsHelper;

public final class IdentificationComposable implements Function4 {
    public final AuthActions navigator;

    public IdentificationComposable(AuthActions navigator) {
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
        // The change flags from checkArgs feed only the trace markers.
        int changed = NavArgsHelper.checkArgs((Number) changedArg, composable, "$this$composable", backStackEntry, "it");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-834777633, changed, -1, "ru.evtatia.sdk.auth.router.auth.AuthNavHost.<anonymous>.<anonymous>.<anonymous> (AuthNavHost.kt:407)");
        }
        // The action reference is recreated only when the navigator changes
        composer.startReplaceGroup(1083339712);
        // changed compares navigator with the value recorded at the previous composition, so a new
        // navigator instance forces a rebuild even though the slot is already filled.
        boolean changedBackAction = composer.changed(navigator);
        Object remembered = composer.rememberedValue();
        if (changedBackAction || remembered == Composer.Companion.getEmpty()) {
            // Keeping the same instance across recompositions gives IdentificationScreen a stable
            // argument instead of a new function object on every pass.
            remembered = new IdentificationActionReference(navigator);
            composer.updateRememberedValue(remembered);
        }
        // The remembered object is used through its Function0 interface; the cast fails if the
        // slot held anything else.
        Function0 action = (Function0) remembered;
        composer.endReplaceGroup();
        IdentificationScreen.Content(action, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
