/*
 * Turns the current step of an account flow (email change, phone change, password change or
 * password recovery) into the `AppRoute` the router opens next. An outer `when` picks the flow
 * family, and an inner `when` picks the step. Most step branches copy `id`,
 * `processType(process)`, `expireAt` wrapped in `WrappedOffsetDateTime` and `addToBackStack` into
 * an `AuthRoute`. Every failure step goes to `AuthFinishingFailure`. Success goes to
 * `PassportProfile` for email and phone changes, and to `PasswordFinish` for password flows. Any
 * other process, and every registration process, ends in an `IllegalArgumentException`.
 */
package ru.evtatia.sdk.auth.router.account

import ru.evtatia.sdk.auth.api.AuthProcess
import ru.evtatia.sdk.auth.api.account.model.ChangeEmailConfirmEmail
import ru.evtatia.sdk.auth.api.account.model.ChangeEmailConfirmPhone
import ru.evtatia.sdk.auth.api.account.model.ChangeEmailEnterPassword
import ru.evtatia.sdk.auth.api.account.model.ChangeEmailFailure
import ru.evtatia.sdk.auth.api.account.model.ChangeEmailProcess
import ru.evtatia.sdk.auth.api.account.model.ChangeEmailSetEmail
import ru.evtatia.sdk.auth.api.account.model.ChangeEmailSuccess
import ru.evtatia.sdk.auth.api.account.model.ChangePasswordConfirmEmail
import ru.evtatia.sdk.auth.api.account.model.ChangePasswordConfirmPhone
import ru.evtatia.sdk.auth.api.account.model.ChangePasswordEnterPassword
import ru.evtatia.sdk.auth.api.account.model.ChangePasswordFailure
import ru.evtatia.sdk.auth.api.account.model.ChangePasswordProcess
import ru.evtatia.sdk.auth.api.account.model.ChangePasswordSetPassword
import ru.evtatia.sdk.auth.api.account.model.ChangePasswordSuccess
import ru.evtatia.sdk.auth.api.account.model.ChangePhoneConfirmPhone
import ru.evtatia.sdk.auth.api.account.model.ChangePhoneFailure
import ru.evtatia.sdk.auth.api.account.model.ChangePhoneProcess
import ru.evtatia.sdk.auth.api.account.model.ChangePhoneSetPhone
import ru.evtatia.sdk.auth.api.account.model.ChangePhoneSuccess
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.api.passwordRecovery.model.PasswordRecoveryProcess
import ru.evtatia.sdk.auth.api.passwordRecovery.model.PasswordRecoveryProcessChooseAccount
import ru.evtatia.sdk.auth.api.passwordRecovery.model.PasswordRecoveryProcessConfirmEmail
import ru.evtatia.sdk.auth.api.passwordRecovery.model.PasswordRecoveryProcessConfirmPhone
import ru.evtatia.sdk.auth.api.passwordRecovery.model.PasswordRecoveryProcessEnterPhone
import ru.evtatia.sdk.auth.api.passwordRecovery.model.PasswordRecoveryProcessFailure
import ru.evtatia.sdk.auth.api.passwordRecovery.model.PasswordRecoveryProcessSetPassword
import ru.evtatia.sdk.auth.api.passwordRecovery.model.PasswordRecoveryProcessSuccess
import ru.evtatia.sdk.auth.api.processType
import ru.evtatia.sdk.auth.api.registrationV2.domain.RegistrationProcess
import ru.evtatia.sdk.auth.router.AppRoute
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.ProcessMapper

/**
 * Keeps no state, so a single instance can map any number of processes.
 */
internal class AccountRouteMapper : ProcessMapper {
    /**
     * The inner `when` blocks have no `else` and serve as expressions, so each must cover all its
     * family's steps. A new step type in one of these families needs a branch here before it
     * compiles. Anything outside the four families falls to the final `else`, which throws with
     * the process in the message.
     */
    override fun mapProcess(process: AuthProcess): AppRoute = when (process) {
        is ChangeEmailProcess -> when (process) {
            is ChangeEmailEnterPassword -> {
                // `with(process)` lets `id`, `expireAt` and `addToBackStack` resolve on the step.
                // The fourth positional argument is passed as `null`, the same as in the
                // `ChangePasswordEnterPassword` branch.
                with(process) {
                    AuthRoute.PasswordEnter(
                        id, processType(process), WrappedOffsetDateTime(expireAt), null, addToBackStack
                    )
                }
            }

            is ChangeEmailConfirmEmail -> {
                // Only the email-change confirmation sets `isCurrentUserAccountEmail`. The
                // password-change and recovery email confirmations omit it and get the route's
                // default.
                with(process) {
                    AuthRoute.EmailConfirm(
                        id = id, processType = processType(process), expireAt = WrappedOffsetDateTime(expireAt),
                        email = email, nextResendFrom = WrappedOffsetDateTime(nextResendFrom),
                        secretLength = secretLength, isCurrentUserAccountEmail = isCurrentUserAccountEmail,
                        addToBackStack = addToBackStack
                    )
                }
            }

            is ChangeEmailConfirmPhone -> {
                // The same `PhoneConfirm` shape is built for the phone-change, password-change and
                // recovery flows. Only `processType` tells the confirm screen which flow it
                // serves.
                with(process) {
                    AuthRoute.PhoneConfirm(
                        id = id, processType = processType(process), expireAt = WrappedOffsetDateTime(expireAt),
                        phone = phone, nextResendFrom = WrappedOffsetDateTime(nextResendFrom),
                        secretLength = secretLength, addToBackStack = addToBackStack
                    )
                }
            }

            is ChangeEmailSetEmail -> {
                // Only `id`, the type and the expiry go by position. `addToBackStack` is named, so
                // any parameters between them keep their defaults.
                with(process) {
                    AuthRoute.EmailEnter(
                        id, processType(process), WrappedOffsetDateTime(expireAt),
                        addToBackStack = addToBackStack
                    )
                }
            }

            is ChangeEmailFailure -> {
                // The error and the back-stack flag pass through unchanged.
                AuthRoute.AuthFinishingFailure(error = process.error, addToBackStack = process.addToBackStack)
            }

            is ChangeEmailSuccess -> {
                // The type is sent as its enum `ordinal`, which follows declaration order.
                // Reordering the enum constants changes the code the profile route receives.
                // `addToBackStack` is not passed on this route.
                AuthRoute.PassportProfile(account = process.account, processTypeCode = processType(process).ordinal)
            }
        }

        is ChangePhoneProcess -> when (process) {
            is ChangePhoneSetPhone -> {
                // The process's `countryCallingCodes` are forwarded. The recovery phone step
                // passes an empty list in that slot instead.
                with(process) {
                    AuthRoute.PhoneEnter(
                        id, processType(process), countryCallingCodes, WrappedOffsetDateTime(expireAt),
                        addToBackStack = addToBackStack
                    )
                }
            }

            is ChangePhoneConfirmPhone -> {
                // Same fields as the email-change phone confirmation, but `processType(process)`
                // yields this flow's type.
                with(process) {
                    AuthRoute.PhoneConfirm(
                        id = id, processType = processType(process), expireAt = WrappedOffsetDateTime(expireAt),
                        phone = phone, nextResendFrom = WrappedOffsetDateTime(nextResendFrom),
                        secretLength = secretLength, addToBackStack = addToBackStack
                    )
                }
            }

            is ChangePhoneFailure -> {
                // Phone-change failures reuse the common failure route.
                AuthRoute.AuthFinishingFailure(error = process.error, addToBackStack = process.addToBackStack)
            }

            is ChangePhoneSuccess -> {
                // Like email-change success, this goes to the profile screen with the type as an
                // ordinal.
                AuthRoute.PassportProfile(account = process.account, processTypeCode = processType(process).ordinal)
            }
        }

        is ChangePasswordProcess -> when (process) {
            is ChangePasswordConfirmEmail -> {
                // `isCurrentUserAccountEmail` is left to its default here.
                with(process) {
                    AuthRoute.EmailConfirm(
                        id = id, processType = processType(process), expireAt = WrappedOffsetDateTime(expireAt),
                        email = email, nextResendFrom = WrappedOffsetDateTime(nextResendFrom),
                        secretLength = secretLength, addToBackStack = addToBackStack
                    )
                }
            }

            is ChangePasswordConfirmPhone -> {
                with(process) {
                    AuthRoute.PhoneConfirm(
                        id = id, processType = processType(process), expireAt = WrappedOffsetDateTime(expireAt),
                        phone = phone, nextResendFrom = WrappedOffsetDateTime(nextResendFrom),
                        secretLength = secretLength, addToBackStack = addToBackStack
                    )
                }
            }

            is ChangePasswordSetPassword -> {
                with(process) {
                    // The fourth argument is the literal `false`, as in the recovery `SetPassword`
                    // branch.
                    AuthRoute.PasswordCreate(
                        id, processType(process), WrappedOffsetDateTime(expireAt), false, addToBackStack
                    )
                }
            }

            is ChangePasswordEnterPassword -> with(process) {
                // The `with` block is the branch expression itself, with no braces around it. It
                // yields the same `PasswordEnter` shape as the email-change branch.
                AuthRoute.PasswordEnter(
                    id, processType(process), WrappedOffsetDateTime(expireAt), null, addToBackStack
                )
            }

            is ChangePasswordFailure -> {
                // Password-change failures share the common failure route.
                AuthRoute.AuthFinishingFailure(error = process.error, addToBackStack = process.addToBackStack)
            }

            is ChangePasswordSuccess -> AuthRoute.PasswordFinish(processType(process), process.addToBackStack)
        }

        is PasswordRecoveryProcess -> when (process) {
            is PasswordRecoveryProcessEnterPhone -> {
                with(process) {
                    // An empty calling-code list is passed here, unlike `ChangePhoneSetPhone`,
                    // which forwards the process's list.
                    AuthRoute.PhoneEnter(
                        id, processType(process), emptyList(), WrappedOffsetDateTime(expireAt),
                        addToBackStack = addToBackStack
                    )
                }
            }

            is PasswordRecoveryProcessConfirmPhone -> {
                // Recovery phone confirmation builds the same `PhoneConfirm` as the other flows.
                with(process) {
                    AuthRoute.PhoneConfirm(
                        id = id, processType = processType(process), expireAt = WrappedOffsetDateTime(expireAt),
                        phone = phone, nextResendFrom = WrappedOffsetDateTime(nextResendFrom),
                        secretLength = secretLength, addToBackStack = addToBackStack
                    )
                }
            }

            is PasswordRecoveryProcessConfirmEmail -> {
                // Recovery email confirmation omits `isCurrentUserAccountEmail`.
                with(process) {
                    AuthRoute.EmailConfirm(
                        id = id, processType = processType(process), expireAt = WrappedOffsetDateTime(expireAt),
                        email = email, nextResendFrom = WrappedOffsetDateTime(nextResendFrom),
                        secretLength = secretLength, addToBackStack = addToBackStack
                    )
                }
            }

            is PasswordRecoveryProcessSetPassword -> {
                // Same `PasswordCreate` call as in the password-change flow, with `false` in the
                // fourth slot.
                with(process) {
                    AuthRoute.PasswordCreate(
                        id, processType(process), WrappedOffsetDateTime(expireAt), false, addToBackStack
                    )
                }
            }

            is PasswordRecoveryProcessSuccess -> {
                // Both password flows finish on `PasswordFinish`, carrying only the type and the
                // back-stack flag.
                AuthRoute.PasswordFinish(processType(process), process.addToBackStack)
            }

            is PasswordRecoveryProcessFailure -> {
                // Recovery failures share the common failure route.
                AuthRoute.AuthFinishingFailure(error = process.error, addToBackStack = process.addToBackStack)
            }

            is PasswordRecoveryProcessChooseAccount -> {
                // Fields are read through `process.` rather than `with`. The candidate accounts
                // travel inside the route, and `SelectAccountScreenContent` decodes them back with
                // `toRoute`.
                AuthRoute.SelectAccount(
                    id = process.id, processType = processType(process),
                    accounts = process.accounts, expireAt = WrappedOffsetDateTime(process.expireAt),
                    addToBackStack = process.addToBackStack
                )
            }
        }

        else -> throw IllegalArgumentException("unknown process: $process")
    }

    /**
     * No registration process is mapped here; every call throws.
     */
    override fun mapRegistrationProcess(process: RegistrationProcess): AppRoute {
        throw IllegalArgumentException("unknown process: $process")
    }
}
