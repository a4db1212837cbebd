package ru.evtatia.sdk.auth.router.auth

/**
 * Callback that calls the router's onBack() each time it is invoked.
 */
internal class BackFunctionReference(
    private val receiver: NavAuthRouter,
) : () -> Unit {
    override fun invoke() {
        receiver.onBack()
    }
}
