package ru.evtatia.sdk.auth.router.animation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

typealias Enter = AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition
typealias Exit = AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition

/** Forward: the new screen slides in from the end while the old one fades out. */
val authEnterTransition: Enter = { slideInHorizontally { it } + fadeIn() }
val authExitTransition: Exit = { fadeOut() }

/** Back: the previous screen fades in while the closed one slides out to the end. */
val authPopEnterTransition: Enter = { fadeIn() }
val authPopExitTransition: Exit = { slideOutHorizontally { it } + fadeOut() }

/** The same set under the names the account flow uses. */
object AnimationTransitions {
    val enterTransition = authEnterTransition
    val exitTransition = authExitTransition
    val popEnterTransition = authPopEnterTransition
    val popExitTransition = authPopExitTransition
}
