package ru.evtatia.sdk.auth.router.auth

import kotlin.jvm.internal.FunctionReferenceImpl

/** The identification screen's action: a bound reference to the navigator's onBack. */
class IdentificationActionReference(navigator: AuthActions) :
    FunctionReferenceImpl(0, navigator, AuthActions::class.java, "onBack", "onBack()V", 0), () -> Any? {
    override fun invoke() = (boundReceiver as AuthActions).onBack()
}
