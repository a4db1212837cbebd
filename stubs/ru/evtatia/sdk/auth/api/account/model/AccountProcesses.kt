// Stand-in for the sign-in SDK's account process models (ru.evtatia.sdk.auth.api.account.model): change e-mail, phone, password.
package ru.evtatia.sdk.auth.api.account.model

import java.time.OffsetDateTime
import ru.evtatia.sdk.auth.api.AuthProcess
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.ProcessError

sealed interface ChangeEmailProcess : AuthProcess {
    override val type get() = ProcessType.CHANGE_EMAIL
}
data class ChangeEmailEnterPassword(val id: String, val expireAt: OffsetDateTime, override val addToBackStack: Boolean = true) : ChangeEmailProcess
data class ChangeEmailSetEmail(val id: String, val expireAt: OffsetDateTime, override val addToBackStack: Boolean = true) : ChangeEmailProcess
data class ChangeEmailConfirmEmail(
    val id: String, val expireAt: OffsetDateTime, val email: String, val nextResendFrom: OffsetDateTime,
    val secretLength: Int, val isCurrentUserAccountEmail: Boolean, override val addToBackStack: Boolean = true,
) : ChangeEmailProcess
data class ChangeEmailConfirmPhone(
    val id: String, val expireAt: OffsetDateTime, val phone: String, val nextResendFrom: OffsetDateTime,
    val secretLength: Int, override val addToBackStack: Boolean = true,
) : ChangeEmailProcess
data class ChangeEmailFailure(val error: ProcessError, override val addToBackStack: Boolean = true) : ChangeEmailProcess
data class ChangeEmailSuccess(val account: UserAccount, override val addToBackStack: Boolean = true) : ChangeEmailProcess

sealed interface ChangePhoneProcess : AuthProcess {
    override val type get() = ProcessType.CHANGE_PHONE
}
data class ChangePhoneSetPhone(
    val id: String, val countryCallingCodes: List<CountryCallingCode>, val expireAt: OffsetDateTime,
    override val addToBackStack: Boolean = true,
) : ChangePhoneProcess
data class ChangePhoneConfirmPhone(
    val id: String, val expireAt: OffsetDateTime, val phone: String, val nextResendFrom: OffsetDateTime,
    val secretLength: Int, override val addToBackStack: Boolean = true,
) : ChangePhoneProcess
data class ChangePhoneFailure(val error: ProcessError, override val addToBackStack: Boolean = true) : ChangePhoneProcess
data class ChangePhoneSuccess(val account: UserAccount, override val addToBackStack: Boolean = true) : ChangePhoneProcess

sealed interface ChangePasswordProcess : AuthProcess {
    override val type get() = ProcessType.CHANGE_PASSWORD
}
data class ChangePasswordEnterPassword(val id: String, val expireAt: OffsetDateTime, override val addToBackStack: Boolean = true) : ChangePasswordProcess
data class ChangePasswordSetPassword(val id: String, val expireAt: OffsetDateTime, override val addToBackStack: Boolean = true) : ChangePasswordProcess
data class ChangePasswordConfirmEmail(
    val id: String, val expireAt: OffsetDateTime, val email: String, val nextResendFrom: OffsetDateTime,
    val secretLength: Int, override val addToBackStack: Boolean = true,
) : ChangePasswordProcess
data class ChangePasswordConfirmPhone(
    val id: String, val expireAt: OffsetDateTime, val phone: String, val nextResendFrom: OffsetDateTime,
    val secretLength: Int, override val addToBackStack: Boolean = true,
) : ChangePasswordProcess
data class ChangePasswordFailure(val error: ProcessError, override val addToBackStack: Boolean = true) : ChangePasswordProcess
data class ChangePasswordSuccess(override val addToBackStack: Boolean = true) : ChangePasswordProcess
