// Stand-in for the sign-in SDK's password recovery process models (ru.evtatia.sdk.auth.api.passwordRecovery.model).
package ru.evtatia.sdk.auth.api.passwordRecovery.model

import java.time.OffsetDateTime
import ru.evtatia.sdk.auth.api.AuthProcess
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.ProcessError

sealed interface PasswordRecoveryProcess : AuthProcess {
    override val type get() = ProcessType.PASSWORD_RECOVERY
}
data class PasswordRecoveryProcessEnterPhone(val id: String, val expireAt: OffsetDateTime, override val addToBackStack: Boolean = true) : PasswordRecoveryProcess
data class PasswordRecoveryProcessConfirmPhone(
    val id: String, val expireAt: OffsetDateTime, val phone: String, val nextResendFrom: OffsetDateTime,
    val secretLength: Int, override val addToBackStack: Boolean = true,
) : PasswordRecoveryProcess
data class PasswordRecoveryProcessConfirmEmail(
    val id: String, val expireAt: OffsetDateTime, val email: String, val nextResendFrom: OffsetDateTime,
    val secretLength: Int, override val addToBackStack: Boolean = true,
) : PasswordRecoveryProcess
data class PasswordRecoveryProcessSetPassword(val id: String, val expireAt: OffsetDateTime, override val addToBackStack: Boolean = true) : PasswordRecoveryProcess
data class PasswordRecoveryProcessChooseAccount(
    val id: String, val accounts: List<Account>, val expireAt: OffsetDateTime, override val addToBackStack: Boolean = true,
) : PasswordRecoveryProcess
data class PasswordRecoveryProcessFailure(val error: ProcessError, override val addToBackStack: Boolean = true) : PasswordRecoveryProcess
data class PasswordRecoveryProcessSuccess(override val addToBackStack: Boolean = true) : PasswordRecoveryProcess
