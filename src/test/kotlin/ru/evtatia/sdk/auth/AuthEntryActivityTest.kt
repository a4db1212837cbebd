/*
 * Drives AuthEntryActivity's password-recovery screens under Robolectric. The compose rule starts
 * the activity itself, so next reaches its component through rule.activity, adds the processes to
 * its repository and presses Next. shows matches a substring of the rendered route text. The first
 * screen reads Loading until a process is taken, and the tests then check each recovery route, the
 * back stack, the Identification info and Help screens, Support, and cancelling.
 */
package ru.evtatia.sdk.auth

import android.app.Activity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso
import java.time.OffsetDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.auth.api.AuthProcess
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.ErrorMessage
import ru.evtatia.sdk.auth.api.passwordRecovery.model.*

@RunWith(RobolectricTestRunner::class)
class AuthEntryActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<AuthEntryActivity>()
    private val t = OffsetDateTime.parse("2026-01-02T03:04:05+03:00")

    // All the given processes are queued before the single click; every call here passes just one.
    private fun next(vararg processes: AuthProcess) {
        rule.activity.component.repository.processes.addAll(processes)
        rule.onNodeWithText("Next").performClick()
    }

    private fun shows(text: String) = rule.onNodeWithText(text, substring = true).assertIsDisplayed()

    @Test
    fun passwordRecoveryFlowReachesEachRouteWithItsValues() {
        rule.onNodeWithText("Loading").assertIsDisplayed()
        next(PasswordRecoveryProcessEnterPhone("r1", t))
        shows("PhoneEnter(id=r1, processType=PASSWORD_RECOVERY, countryCallingCodes=[], expireAt=WrappedOffsetDateTime(value=$t)")
        // The expected text shows expireAt as t, the first time argument, not t.plusMinutes(1),
        // the fourth.
        next(PasswordRecoveryProcessConfirmPhone("r2", t, "+7900", t.plusMinutes(1), 4, addToBackStack = false))
        shows("PhoneConfirm(id=r2, processType=PASSWORD_RECOVERY, expireAt=WrappedOffsetDateTime(value=$t), phone=+7900")
        next(PasswordRecoveryProcessSetPassword("r3", t))
        shows("PasswordCreate(id=r3")
        next(PasswordRecoveryProcessSuccess())
        shows("PasswordFinish(processType=PASSWORD_RECOVERY")
        // back: password creation, then phone entry: phone confirmation was not kept on the stack
        rule.onNodeWithText("Back").performClick()
        shows("PasswordCreate(id=r3")
        rule.onNodeWithText("Back").performClick()
        shows("PhoneEnter(id=r1")
        // Two accounts, so the rendered list must show both, in order.
        val accounts = listOf(Account("a1", "first"), Account("a2", "second"))
        next(PasswordRecoveryProcessChooseAccount("r4", accounts, t))
        shows("accounts=[Account(id=a1, login=first), Account(id=a2, login=second)]")
        next(PasswordRecoveryProcessFailure(ErrorMessage("code expired")))
        shows("Failure: code expired")
    }

    @Test
    fun backIdentificationHelpAndSupport() {
        next(PasswordRecoveryProcessEnterPhone("r1", t))
        rule.onNodeWithText("Identification info").performClick()
        rule.onNodeWithText("Identification info").assertIsDisplayed()
        // System back, not the screen's Back button, closes Identification info.
        Espresso.pressBack()
        shows("PhoneEnter(id=r1")
        next(PasswordRecoveryProcessConfirmPhone("r2", t, "+7900", t, 4))
        rule.onNodeWithText("Help").performClick()
        // The Help texts come from string resources, so the test looks them up through the
        // activity rather than writing them out.
        rule.onNodeWithText(rule.activity.getString(R.string.auth_phone_confirmation_help_title)).assertIsDisplayed()
        rule.onNodeWithText(rule.activity.getString(R.string.auth_phone_confirmation_help_description)).assertIsDisplayed()
        rule.onNodeWithText("Back").performClick()
        shows("PhoneConfirm(id=r2")
        rule.onNodeWithText("Support").performClick()
        rule.onNodeWithText("Loading").assertIsDisplayed()
        // the fresh loading screen is alone on the stack: back leaves nothing of the earlier screens
        Espresso.pressBack()
        rule.onNodeWithText("PhoneConfirm(id=r2", substring = true).assertDoesNotExist()
        rule.onNodeWithText("PhoneEnter(id=r1", substring = true).assertDoesNotExist()
    }

    @Test
    fun emailHelpThenBackToLoadingCancels() {
        next(PasswordRecoveryProcessConfirmEmail("r1", t, "a@b.c", t, 6))
        rule.onNodeWithText("Help").performClick()
        rule.onNodeWithText(rule.activity.getString(R.string.auth_email_confirmation_help_title)).assertIsDisplayed()
        rule.onNodeWithText(rule.activity.getString(R.string.auth_email_confirmation_help_description)).assertIsDisplayed()
        Espresso.pressBack()
        shows("EmailConfirm(id=r1")
        // Back on email confirmation, the first screen after Loading, finishes the activity. The
        // result code is read through the Robolectric shadow, because this rule gives no scenario
        // result.
        rule.onNodeWithText("Back").performClick()
        assertTrue(rule.activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rule.activity).resultCode)
    }
}
