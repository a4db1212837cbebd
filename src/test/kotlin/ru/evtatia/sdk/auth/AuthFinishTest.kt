/*
 * Checks the result intent written when FinishAuthWithResultRef finishes AuthEntryActivity. finish
 * launches the activity for a result with a Config of the given process type and fills its
 * resultData on the activity's thread. It then invokes the finisher with a token and an account
 * and returns the RESULT_OK data, whose extras the test reads one by one.
 */
package ru.evtatia.sdk.auth

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.router.auth.FinishAuthWithResultRef

@RunWith(RobolectricTestRunner::class)
class AuthFinishTest {
    private val account = UserAccount("u1", "nick", "a@b.c")

    private fun finish(type: Config.ProcessType, status: OauthLinkStatus?): Intent {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AuthEntryActivity::class.java)
            .putExtra(AuthEntryActivity.EXTRA_CONFIG, Config(processType = type))
        ActivityScenario.launchActivityForResult<AuthEntryActivity>(intent).use { scenario ->
            scenario.onActivity {
                // resultData is filled before the finisher runs, because the asserted extras carry
                // these values.
                it.resultData.tmxSessionId = "session-1"
                it.resultData.marketingNewsLetterByEmailAccepted = true
                it.resultData.oauthLinkStatus = status
                it.resultData.identificationAccessible = true
                FinishAuthWithResultRef(it)("token", account)
            }
            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
            return scenario.result.resultData
        }
    }

    @Test
    fun finishSetsTheResultAndOauthOnlyForOauthTypesWithAStatus() {
        val vk = finish(Config.ProcessType.LOGIN_VK, OauthLinkStatus.LINKED)
        assertEquals("token", vk.getStringExtra("accessToken"))
        assertEquals(account, vk.getSerializableExtra("userAccount", UserAccount::class.java))
        assertEquals("session-1", vk.getStringExtra("tmxSessionId"))
        // Each default passed to getBooleanExtra is the opposite of the expected value, so each
        // assertion passes only if the extra was written. The phone flag is never set here and
        // must come back false.
        assertEquals(true, vk.getBooleanExtra("marketingNewsletterByEmailAccepted", false))
        assertEquals(false, vk.getBooleanExtra("marketingNewsletterByPhoneAccepted", true))
        assertEquals(true, vk.getBooleanExtra("identificationAccessible", false))
        // The provider follows the process type: LOGIN_VK gives VK, and LOGIN_SBER gives SBER.
        assertEquals(OauthResult(OauthServiceProvider.VK, OauthLinkStatus.LINKED), vk.getSerializableExtra("oauthResult", OauthResult::class.java))
        assertEquals(
            OauthResult(OauthServiceProvider.SBER, OauthLinkStatus.NOT_LINKED),
            finish(Config.ProcessType.LOGIN_SBER, OauthLinkStatus.NOT_LINKED).getSerializableExtra("oauthResult", OauthResult::class.java),
        )
        // No oauthResult is expected without a status, nor for plain LOGIN even with LINKED.
        assertNull(finish(Config.ProcessType.LOGIN_ESIA, null).getSerializableExtra("oauthResult", OauthResult::class.java))
        assertNull(finish(Config.ProcessType.LOGIN, OauthLinkStatus.LINKED).getSerializableExtra("oauthResult", OauthResult::class.java))
    }
}
