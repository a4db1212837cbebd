// Stand-in for the sign-in SDK's API models (ru.evtatia.sdk.auth.api.model): accounts, calling codes, process errors.
package ru.evtatia.sdk.auth.api.model

import kotlinx.serialization.Serializable

@Serializable
data class Account(val id: String, val login: String)

@Serializable
data class ApplicationInfo(val name: String)

@Serializable
data class CountryCallingCode(val code: String, val country: String)

@Serializable
sealed class ProcessError {
    abstract val message: String
}

@Serializable
data class ErrorContactTechnicalSupport(override val message: String) : ProcessError()

@Serializable
data class ErrorMessage(override val message: String) : ProcessError()

/** A process error as the failure screen shows it. */
class Failure(val text: String, val contactSupport: Boolean)
