/*
 * Declares every destination of the sign-in and account NavHosts as one sealed interface of
 * serializable data classes and objects, so a route and its arguments travel as one typed value.
 * Each route carries addToBackStack, which AppRoute reports through isAddedToBackStack. The
 * classes default it to true, and the two data objects fix it at true. Date fields are
 * WrappedOffsetDateTime, and each field's nullability decides which NavType serves it: the
 * nullable types write and accept "null", while the non-null ones throw on it when parsing.
 */
package ru.evtatia.sdk.auth.router

import kotlinx.serialization.Serializable
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.account.socialAccount.model.BindSocialAccountResult
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.ProcessError

/**
 * The type-safe routes of both NavHosts. Property types match the NavHosts' typeMap keys exactly,
 * nullability included; enums, strings and primitives need no entry.
 */
sealed interface AuthRoute : AppRoute {

    /**
     * With no arguments this is a first, non-replay load that stays on the back stack.
     */
    @Serializable
    data class AuthLoading(val isReplay: Boolean = false, override val addToBackStack: Boolean = true) : AuthRoute

    /**
     * expireAt is nullable, which matches PhoneEnterOffsetDateTimeNavType; the selected calling
     * code may be left out and is then null.
     */
    @Serializable
    data class PhoneEnter(
        val id: String,
        val processType: ProcessType,
        val countryCallingCodes: List<CountryCallingCode>,
        val expireAt: WrappedOffsetDateTime?,
        val selectedCountryCallingCode: CountryCallingCode? = null,
        override val addToBackStack: Boolean = true,
    ) : AuthRoute

    /**
     * Nullable expireAt pairs with EmailEnterOffsetDateTimeNavType, whose parseValue turns "null"
     * into null.
     */
    @Serializable
    data class EmailEnter(
        val id: String,
        val processType: ProcessType,
        val expireAt: WrappedOffsetDateTime?,
        override val addToBackStack: Boolean = true,
    ) : AuthRoute

    /**
     * expireAt and nextResendFrom are non-null, matching EmailConfirmOffsetDateTimeNavType. Making
     * either nullable also needs the nullable NavType, or a "null" argument throws.
     */
    @Serializable
    data class EmailConfirm(
        val id: String,
        val processType: ProcessType,
        val expireAt: WrappedOffsetDateTime,
        val email: String,
        val nextResendFrom: WrappedOffsetDateTime,
        val secretLength: Int,
        val isCurrentUserAccountEmail: Boolean = false,
        override val addToBackStack: Boolean = true,
    ) : AuthRoute

    /**
     * Same nullable expiry as EmailEnter, so the nullable date NavType applies.
     */
    @Serializable
    data class PasswordCreate(
        val id: String,
        val processType: ProcessType,
        val expireAt: WrappedOffsetDateTime?,
        val isRegistration: Boolean,
        override val addToBackStack: Boolean = true,
    ) : AuthRoute

    /**
     * Unlike PasswordCreate, expireAt is non-null here, so it needs the non-null date NavType.
     */
    @Serializable
    data class PasswordEnter(
        val id: String,
        val processType: ProcessType,
        val expireAt: WrappedOffsetDateTime,
        val account: Account?,
        override val addToBackStack: Boolean = true,
    ) : AuthRoute

    @Serializable
    data class LoginEnter(
        val id: String,
        val processType: ProcessType,
        val expireAt: WrappedOffsetDateTime,
        override val addToBackStack: Boolean = true,
    ) : AuthRoute

    /**
     * Both dates are non-null and pair with PhoneConfirmOffsetDateTimeNavType.
     */
    @Serializable
    data class PhoneConfirm(
        val id: String,
        val processType: ProcessType,
        val expireAt: WrappedOffsetDateTime,
        val phone: String,
        val nextResendFrom: WrappedOffsetDateTime,
        val secretLength: Int,
        override val addToBackStack: Boolean = true,
    ) : AuthRoute

    @Serializable
    data class SelectAccount(
        val id: String,
        val processType: ProcessType,
        val accounts: List<Account>,
        val expireAt: WrappedOffsetDateTime?,
        override val addToBackStack: Boolean = true,
    ) : AuthRoute

    /**
     * Both results default to null, so AuthFinishingSuccess() alone is a valid route.
     */
    @Serializable
    data class AuthFinishingSuccess(
        val bindSocialAccountResult: BindSocialAccountResult? = null,
        val applicationInfo: ApplicationInfo? = null,
        override val addToBackStack: Boolean = true,
    ) : AuthRoute

    @Serializable
    data class AuthFinishingFailure(val error: ProcessError, override val addToBackStack: Boolean = true) : AuthRoute

    @Serializable
    data class ConfirmationHelp(
        val title: String,
        val description: String,
        override val addToBackStack: Boolean = true,
    ) : AuthRoute

    @Serializable
    data object IdentificationInfo : AuthRoute {
        /**
         * A data object has no constructor to take the flag, so the getter pins it at true and
         * this screen always stays on the back stack.
         */
        override val addToBackStack: Boolean get() = true
    }

    @Serializable
    data class OauthNotFound(val error: ProcessError, override val addToBackStack: Boolean = true) : AuthRoute

    @Serializable
    data object OauthFailure : AuthRoute {
        /**
         * Pinned to true, just as IdentificationInfo is.
         */
        override val addToBackStack: Boolean get() = true
    }

    @Serializable
    data class PasswordFinish(val processType: ProcessType, override val addToBackStack: Boolean = true) : AuthRoute

    @Serializable
    data class AcceptTerms(val id: String, override val addToBackStack: Boolean = true) : AuthRoute

    /**
     * The account may be null, and the message and code fall back to null and 0 when they are left
     * out.
     */
    @Serializable
    data class PassportProfile(
        val account: UserAccount?,
        val successMessage: String? = null,
        val processTypeCode: Int = 0,
        override val addToBackStack: Boolean = true,
    ) : AuthRoute

    @Serializable
    data class Nickname(val nickname: String, override val addToBackStack: Boolean = true) : AuthRoute
}
