/*
 * Hosts the account navigation flow in a plain ComponentActivity and drives it from a Robolectric
 * Compose test. The activity builds one Config, ResultData and AccountRouteMapper and hands those
 * same instances to both AccountComponent and AccountNavHost. The test can then reach the
 * component's process repository through the activity. The test registers the activity with the
 * shadow package manager, launches it, prints the semantics tree, queues a change-password step,
 * clicks "Next" and prints again.
 */
package ru.evtatia.sdk.auth

import android.app.Application
import android.content.ComponentName
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.OffsetDateTime
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.auth.api.account.model.ChangePasswordEnterPassword
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.di.account.AccountComponent
import ru.evtatia.sdk.auth.router.account.AccountNavHost
import ru.evtatia.sdk.auth.router.account.AccountRouteMapper
import ru.evtatia.sdk.auth.utils.AuthUtils

/** Example host of the account flow: the signed-in account comes as the "account" extra. */
class AccountHostActivity : ComponentActivity() {
    companion object {
        /** The main manifest does not declare this example class, so a run registers it with Robolectric first. */
        fun register() {
            val context = ApplicationProvider.getApplicationContext<Application>()
            // addActivityIfNotPresent leaves an existing entry alone, so calling register again in
            // the same run does no harm.
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, AccountHostActivity::class.java))
        }
    }

    /**
     * Assigned only in onCreate; reading it before that throws
     * UninitializedPropertyAccessException, which is why the test reads it inside onActivity,
     * after launch has created the activity.
     */
    lateinit var component: AccountComponent
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the intent has no "account" extra. The test launches with the bare class and
        // no extras, so here the account is null.
        val account = intent.getSerializableExtra("account", UserAccount::class.java)
        val config = Config(accessToken = "access-token")
        val resultData = ResultData()
        val processMapper = AccountRouteMapper()
        // config, resultData and processMapper are the same objects passed to AccountNavHost
        // below, so the component and the screens share them.
        component = AccountComponent(this, config, resultData, processMapper, account)
        setContent { AccountNavHost(component, config, account, resultData, RemoteConfig(), processMapper, AuthUtils()) }
    }
}

/** Runs the example host: the profile, then a change-password step; prints each screen. */
@RunWith(RobolectricTestRunner::class)
class AccountStart {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        // Must run before launch; without the registration the activity cannot be resolved.
        AccountHostActivity.register()
        ActivityScenario.launch(AccountHostActivity::class.java).use { host ->
            println(rule.onRoot().printToString())
            // onActivity runs on the main thread. The step is queued before the click so that
            // "Next" has something to move to, and its expiry is ten minutes ahead of now.
            host.onActivity { it.component.processRepository.processes.add(ChangePasswordEnterPassword("change", OffsetDateTime.now().plusMinutes(10))) }
            // Fails unless exactly one node shows the text "Next".
            rule.onNodeWithText("Next").performClick()
            println(rule.onRoot().printToString())
        }
    }
}
