package ru.evtatia.sdk.auth.router.auth

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavBackStackEntry

/**
 * Shows a destination body written by hand as a Function4 (the Java destinations): calls it the way
 * the Compose compiler calls a destination's content lambda.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun Function4<*, *, *, *, *>.show(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    (this as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Any?>)(scope, entry, currentComposer, 0)
}
