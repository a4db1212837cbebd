/*
 * Drives the sign-in UI of AuthEntryActivity under Robolectric. The repository is preloaded with a
 * four-step password recovery, and "Next" is pressed once per step. createAndroidComposeRule
 * launches the activity before the test body, so component is already set when the steps are
 * added. The semantics tree is printed five times: once for the first screen and once after each
 * click.
 */
package ru.evtatia.sdk.auth

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import java.time.OffsetDateTime
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evtatia.sdk.auth.api.passwordRecovery.model.PasswordRecoveryProcessConfirmPhone
import ru.evtatia.sdk.auth.api.passwordRecovery.model.PasswordRecoveryProcessEnterPhone
import ru.evtatia.sdk.auth.api.passwordRecovery.model.PasswordRecoveryProcessSetPassword
import ru.evtatia.sdk.auth.api.passwordRecovery.model.PasswordRecoveryProcessSuccess

/** Start of the sign-in flow: AuthEntryActivity, fed a password recovery, printing each screen it shows. */
@RunWith(RobolectricTestRunner::class)
class AuthStart {
    @get:Rule
    val rule = createAndroidComposeRule<AuthEntryActivity>()

    @Test
    fun start() {
        // A single base time keeps all expiries consistent: every step expires ten minutes from
        // it, and the phone step uses one minute from it as well.
        val now = OffsetDateTime.now()
        // All steps share the id "recovery" and are queued in their flow order, ending with the
        // success step.
        rule.activity.component.repository.processes.addAll(listOf(
            PasswordRecoveryProcessEnterPhone("recovery", now.plusMinutes(10)),
            PasswordRecoveryProcessConfirmPhone("recovery", now.plusMinutes(10), "+79001234567", now.plusMinutes(1), 4),
            PasswordRecoveryProcessSetPassword("recovery", now.plusMinutes(10)),
            PasswordRecoveryProcessSuccess(),
        ))
        println(rule.onRoot().printToString())
        // Four clicks, one per queued step.
        repeat(4) {
            // Every screen reached, the success one included, must show exactly one "Next" node,
            // or the test fails here.
            rule.onNodeWithText("Next").performClick()
            println(rule.onRoot().printToString())
        }
    }
}
