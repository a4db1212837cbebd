/*
 * Plain JUnit check of AccountRouteMapper, with no Android runtime. One table pairs each
 * change-email, change-phone, change-password and password-recovery process with the route it must
 * map to. The pairs are compared by equals, so every field of the route counts. A second test
 * expects IllegalArgumentException for a process outside those classes and for a
 * RegistrationProcess.
 */
package ru.evtatia.sdk.auth.router

import java.time.OffsetDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import ru.evtatia.sdk.auth.api.AuthProcess
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.model.*
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.ErrorMessage
import ru.evtatia.sdk.auth.api.passwordRecovery.model.*
import ru.evtatia.sdk.auth.api.registrationV2.domain.RegistrationProcess
import ru.evtatia.sdk.auth.router.AuthRoute.*
import ru.evtatia.sdk.auth.router.account.AccountRouteMapper

class AccountRouteMapperTest {
    private val mapper = AccountRouteMapper()
    private val t = OffsetDateTime.parse("2026-01-02T03:04:05+03:00")
    /**
     * r is one minute after t, so a mapper that swapped a process's two times would give unequal
     * routes; EmailConfirm expects w first and wr second.
     */
    private val r = t.plusMinutes(1)
    private val w = WrappedOffsetDateTime(t)
    private val wr = WrappedOffsetDateTime(r)
    private val user = UserAccount("u1", "nick")
    private val error = ErrorMessage("expired")

    @Test
    fun eachStepOfEachFamilyMapsToItsRoute() {
        val codes = listOf(CountryCallingCode("+7", "RU"))
        val accounts = listOf(Account("a1", "one"), Account("a2", "two"))
        // Success processes map to PassportProfile with processTypeCode set to the ProcessType
        // ordinal, so reordering that enum changes these expected codes. Rows that pass false
        // explicitly expect a false in the route too, and the other rows leave both sides on their
        // defaults.
        val cases = listOf<Pair<AuthProcess, AppRoute>>(
            ChangeEmailEnterPassword("e1", t, false) to PasswordEnter("e1", ProcessType.CHANGE_EMAIL, w, null, false),
            ChangeEmailConfirmEmail("e2", t, "a@b.c", r, 6, true) to EmailConfirm("e2", ProcessType.CHANGE_EMAIL, w, "a@b.c", wr, 6, true),
            ChangeEmailConfirmPhone("e3", t, "+7900", r, 4) to PhoneConfirm("e3", ProcessType.CHANGE_EMAIL, w, "+7900", wr, 4),
            ChangeEmailSetEmail("e4", t) to EmailEnter("e4", ProcessType.CHANGE_EMAIL, w),
            ChangeEmailFailure(error, false) to AuthFinishingFailure(error, false),
            ChangeEmailSuccess(user) to PassportProfile(user, processTypeCode = ProcessType.CHANGE_EMAIL.ordinal),
            ChangePhoneSetPhone("p1", codes, t) to PhoneEnter("p1", ProcessType.CHANGE_PHONE, codes, w),
            ChangePhoneConfirmPhone("p2", t, "+7901", r, 5, false) to PhoneConfirm("p2", ProcessType.CHANGE_PHONE, w, "+7901", wr, 5, false),
            ChangePhoneFailure(error) to AuthFinishingFailure(error),
            ChangePhoneSuccess(user) to PassportProfile(user, processTypeCode = ProcessType.CHANGE_PHONE.ordinal),
            ChangePasswordEnterPassword("w1", t) to PasswordEnter("w1", ProcessType.CHANGE_PASSWORD, w, null),
            ChangePasswordConfirmEmail("w2", t, "a@b.c", r, 6) to EmailConfirm("w2", ProcessType.CHANGE_PASSWORD, w, "a@b.c", wr, 6),
            ChangePasswordConfirmPhone("w3", t, "+7902", r, 4) to PhoneConfirm("w3", ProcessType.CHANGE_PASSWORD, w, "+7902", wr, 4),
            ChangePasswordSetPassword("w4", t, false) to PasswordCreate("w4", ProcessType.CHANGE_PASSWORD, w, false, false),
            ChangePasswordFailure(error) to AuthFinishingFailure(error),
            ChangePasswordSuccess(false) to PasswordFinish(ProcessType.CHANGE_PASSWORD, false),
            PasswordRecoveryProcessEnterPhone("r1", t) to PhoneEnter("r1", ProcessType.PASSWORD_RECOVERY, emptyList(), w),
            PasswordRecoveryProcessConfirmPhone("r2", t, "+7903", r, 4) to PhoneConfirm("r2", ProcessType.PASSWORD_RECOVERY, w, "+7903", wr, 4),
            PasswordRecoveryProcessConfirmEmail("r3", t, "a@b.c", r, 6) to EmailConfirm("r3", ProcessType.PASSWORD_RECOVERY, w, "a@b.c", wr, 6),
            PasswordRecoveryProcessSetPassword("r4", t) to PasswordCreate("r4", ProcessType.PASSWORD_RECOVERY, w, false),
            PasswordRecoveryProcessChooseAccount("r5", accounts, t, false) to SelectAccount("r5", ProcessType.PASSWORD_RECOVERY, accounts, w, false),
            PasswordRecoveryProcessFailure(error) to AuthFinishingFailure(error),
            PasswordRecoveryProcessSuccess() to PasswordFinish(ProcessType.PASSWORD_RECOVERY),
        )
        // The process's toString is the assertion message, so it names the failing row; forEach
        // stops at the first mismatch.
        cases.forEach { (process, route) -> assertEquals(process.toString(), route, mapper.mapProcess(process)) }
    }

    @Test
    fun unknownAndRegistrationProcessesAreRejected() {
        // An AuthProcess of type LOGIN that is none of the mapped classes, so the type alone does
        // not choose a route.
        val unknown = object : AuthProcess {
            override val type = ProcessType.LOGIN
            override val addToBackStack = true
        }
        assertThrows(IllegalArgumentException::class.java) { mapper.mapProcess(unknown) }
        // An empty RegistrationProcess object is rejected in the same way.
        assertThrows(IllegalArgumentException::class.java) { mapper.mapRegistrationProcess(object : RegistrationProcess {}) }
    }
}
