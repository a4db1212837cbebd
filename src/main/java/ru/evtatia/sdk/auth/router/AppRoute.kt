package ru.evtatia.sdk.auth.router

/**
 * A destination of the sign-in and account flows. A route built with addToBackStack = false is
 * popped when the next route opens from it.
 */
interface AppRoute {
    val addToBackStack: Boolean
    val isAddedToBackStack: Boolean get() = addToBackStack
}
