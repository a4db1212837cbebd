// Stand-in for the sign-in SDK's process error helpers (ru.evtatia.sdk.auth.api.model.ProcessErrorExtensionsKt).
package ru.evtatia.sdk.auth.api.model

fun ProcessError.toFailure() = Failure(message, this is ErrorContactTechnicalSupport)
