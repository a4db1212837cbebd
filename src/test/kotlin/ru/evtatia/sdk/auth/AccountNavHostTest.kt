/*
 * Drives the account host activity under Robolectric and asserts the text its screens render. Each
 * launch registers AccountHostActivity and starts it for a result with the given account extra.
 * next queues one AuthProcess into the activity's component repository and presses Next, and shows
 * looks for a substring of the rendered text, such as PasswordEnter(id=e1,
 * processType=CHANGE_EMAIL. The tests cover the profile and nickname screens, the route each
 * account process reaches, and what Back, Support and system back do to the stack.
 */
package ru.evtatia.sdk.auth

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.OffsetDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evtatia.sdk.auth.api.AuthProcess
import ru.evtatia.sdk.auth.api.account.model.*
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.ErrorMessage

@RunWith(RobolectricTestRunner::class)
class AccountNavHostTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * Fixed time passed to every process, so the expected route texts never depend on the clock.
     */
    private val t = OffsetDateTime.parse("2026-01-02T03:04:05+03:00")
    private val user = UserAccount("u1", "old", "old@b.c")

    /**
     * Starts the activity for a result so a test can read its result code. A null account is still
     * put as the extra, and the profile then shows account=null.
     */
    private fun launch(account: UserAccount?): ActivityScenario<AccountHostActivity> {
        AccountHostActivity.register()
        return ActivityScenario.launchActivityForResult(
            Intent(ApplicationProvider.getApplicationContext(), AccountHostActivity::class.java).putExtra("account", account))
    }

    /**
     * The process is added on the activity's thread before the click, so it is already in the
     * repository when Next is pressed.
     */
    private fun ActivityScenario<AccountHostActivity>.next(process: AuthProcess) {
        onActivity { it.component.processRepository.processes.add(process) }
        rule.onNodeWithText("Next").performClick()
    }

    /**
     * Matches by substring, so only the start of a route's text need be written. The search must
     * find exactly one displayed node, or the assertion fails.
     */
    private fun shows(text: String) = rule.onNodeWithText(text, substring = true).assertIsDisplayed()

    @Test
    fun profileAndNicknameReplaceEachOther() {
        launch(null).use { shows("account=null") }
        launch(user).use {
            shows("account=$user")
            rule.onNodeWithTag("nickname").performTextReplacement("new one")
            rule.onNodeWithText("Set nickname").performClick()
            // Set nickname opens the Nickname route, which carries the text typed into the field
            // tagged nickname.
            shows("Nickname(nickname=new one")
            rule.onNodeWithText("Save").performClick()
            shows("account=${user.copy(nickname = "new one")}")
            shows("message=Nickname saved")
            // the refreshed profile was not kept: nickname editing replaces it, and back skips it
            rule.onNodeWithText("Set nickname").performClick()
            rule.onNodeWithText("Back").performClick()
            shows("account=$user")
            shows("message=null")
        }
    }

    @Test
    fun accountProcessesReachTheirRoutes() {
        launch(user).use {
            it.next(ChangeEmailEnterPassword("e1", t))
            shows("PasswordEnter(id=e1, processType=CHANGE_EMAIL")
            it.next(ChangeEmailSetEmail("e2", t))
            shows("EmailEnter(id=e2, processType=CHANGE_EMAIL")
            it.next(ChangeEmailConfirmEmail("e3", t, "new@b.c", t, 6, true))
            shows("EmailConfirm(id=e3, processType=CHANGE_EMAIL")
            // A success process leads back to the profile, which now shows the changed email and
            // the process type that finished.
            it.next(ChangeEmailSuccess(user.copy(email = "new@b.c")))
            shows("account=${user.copy(email = "new@b.c")}")
            shows("processType=CHANGE_EMAIL")
            it.next(ChangePhoneSetPhone("p1", listOf(CountryCallingCode("+7", "RU")), t))
            shows("countryCallingCodes=[CountryCallingCode(code=+7, country=RU)]")
            // Identification info opens over phone entry, and Back returns to phone entry with the
            // same country codes.
            rule.onNodeWithText("Identification info").performClick()
            shows("Identification info")
            rule.onNodeWithText("Back").performClick()
            shows("countryCallingCodes=[CountryCallingCode(code=+7, country=RU)]")
            it.next(ChangePhoneConfirmPhone("p2", t, "+7900", t, 4))
            shows("PhoneConfirm(id=p2, processType=CHANGE_PHONE")
            it.next(ChangePhoneFailure(ErrorMessage("phone taken")))
            shows("Failure: phone taken")
            rule.onNodeWithText("Back").performClick()
            // Password entry is passed through without an assertion; only the PasswordCreate
            // reached by the next press is checked.
            it.next(ChangePasswordEnterPassword("w1", t))
            it.next(ChangePasswordSetPassword("w2", t))
            shows("PasswordCreate(id=w2, processType=CHANGE_PASSWORD")
            it.next(ChangePasswordSuccess())
            shows("PasswordFinish(processType=CHANGE_PASSWORD")
        }
    }

    @Test
    fun backPopsOrCancelsOnTheProfileAndSupportReopensIt() {
        launch(user).use {
            it.next(ChangeEmailEnterPassword("e1", t))
            rule.onNodeWithText("Back").performClick()
            shows("account=$user")
            it.next(ChangeEmailEnterPassword("e1", t))
            // Support pressed on password entry brings up a profile with no account.
            rule.onNodeWithText("Support").performClick()
            shows("account=null")
            // the stack was cleared: system back leaves the host rather than returning to password entry
            it.onActivity { a -> a.onBackPressedDispatcher.onBackPressed() }
            it.onActivity { a -> assertTrue(a.isFinishing) }
        }
        // A fresh launch: Back on the first profile screen finishes the activity with
        // RESULT_CANCELED.
        launch(user).use {
            rule.onNodeWithText("Back").performClick()
            assertEquals(Activity.RESULT_CANCELED, it.result.resultCode)
        }
    }
}
