package ru.evtatia.sdk.auth

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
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
import ru.evtatia.sdk.auth.api.account.model.ChangePasswordEnterPassword
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.di.account.AccountComponent
import ru.evtatia.sdk.auth.router.account.AccountNavHost
import ru.evtatia.sdk.auth.router.account.AccountRouteMapper
import ru.evtatia.sdk.auth.utils.AuthUtils

/** Example host of the account flow: the signed-in account comes as the "account" extra. */
class AccountHostActivity : ComponentActivity() {
    lateinit var component: AccountComponent
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val account = intent.getSerializableExtra("account", UserAccount::class.java)
        val config = Config(accessToken = "access-token")
        val resultData = ResultData()
        val processMapper = AccountRouteMapper()
        component = AccountComponent(this, config, resultData, processMapper, account)
        setContent { AccountNavHost(component, config, account, resultData, RemoteConfig(), processMapper, AuthUtils()) }
    }
}

/** Runs the example host: the profile, then a change-password step; prints each screen. */
@RunWith(RobolectricTestRunner::class)
class AccountStart {
    @get:Rule
    val rule = createAndroidComposeRule<AccountHostActivity>()

    @Test
    fun start() {
        println(rule.onRoot().printToString())
        rule.activity.component.processRepository.processes.add(ChangePasswordEnterPassword("change", OffsetDateTime.now().plusMinutes(10)))
        rule.onNodeWithText("Next").performClick()
        println(rule.onRoot().printToString())
    }
}
