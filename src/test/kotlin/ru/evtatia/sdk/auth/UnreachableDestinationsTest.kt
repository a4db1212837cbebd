/*
 * Hosts AuthNavHost itself as the activity's content and steers it with RoutesInOrder, so each
 * Next press shows the next queued route whatever the process. The component is built with that
 * mapper and five LOGIN processes are queued, one per route. Only then is the content set on the
 * UI thread, and the test presses Next and checks each route's text in turn.
 */
package ru.evtatia.sdk.auth

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.time.OffsetDateTime
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evtatia.sdk.auth.api.AuthProcess
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.socialAccount.model.BindSocialAccountResult
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.api.di.auth.AuthComponent
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.auth.api.model.ErrorMessage
import ru.evtatia.sdk.auth.api.registrationV2.domain.RegistrationProcess
import ru.evtatia.sdk.auth.router.AppRoute
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.router.auth.AuthNavHost
import ru.evtatia.sdk.auth.utils.AuthUtils

/** The destinations no process reaches through AccountRouteMapper are still in the graph and render (hosted here with a test mapper in place of the start's content). */
@RunWith(RobolectricTestRunner::class)
class UnreachableDestinationsTest {
    @get:Rule
    val rule = createAndroidComposeRule<AuthEntryActivity>()

    /** A test-only mapper that hands out the given routes in order. */
    private class RoutesInOrder(vararg routes: AppRoute) : ProcessMapper {
        // Both mapping methods draw from one queue, and Kotlin's ArrayDeque.removeFirst throws
        // NoSuchElementException once it is empty, so a sixth mapping would throw.
        private val routes = ArrayDeque(routes.toList())
        override fun mapProcess(process: AuthProcess) = routes.removeFirst()
        override fun mapRegistrationProcess(process: RegistrationProcess) = routes.removeFirst()
    }

    @Test
    fun loginTermsOauthAndSuccessDestinationsRender() {
        val time = WrappedOffsetDateTime(OffsetDateTime.parse("2026-01-02T03:04:05Z"))
        val mapper = RoutesInOrder(
            AuthRoute.LoginEnter("l1", ProcessType.LOGIN, time),
            AuthRoute.AcceptTerms("t1"),
            AuthRoute.OauthNotFound(ErrorMessage("no account")),
            AuthRoute.AuthFinishingSuccess(BindSocialAccountResult(OauthServiceProvider.VK, true), ApplicationInfo("game")),
            AuthRoute.OauthFailure,
        )
        val config = Config()
        val resultData = ResultData()
        val component = AuthComponent(rule.activity, config, resultData, mapper)
        // The processes carry nothing the routes use; each only gives the host one more step for
        // the mapper to answer.
        repeat(5) { component.repository.processes.add(object : AuthProcess {
            override val type = ProcessType.LOGIN
            override val addToBackStack = true
        }) }
        // setContent runs on the UI thread, and the same config and resultData go to both the
        // component and the host.
        rule.runOnUiThread { rule.activity.setContent { AuthNavHost(component, config, resultData, RemoteConfig(), mapper, AuthUtils()) } }
        // The loop checks four routes; OauthFailure, the fifth, is checked after a system back.
        val shown = listOf("LoginEnter(id=l1", "AcceptTerms(id=t1", "OauthNotFound(error=ErrorMessage(message=no account)",
            "AuthFinishingSuccess(bindSocialAccountResult=BindSocialAccountResult(provider=VK, linked=true), applicationInfo=ApplicationInfo(name=game)")
        for (text in shown) {
            rule.onNodeWithText("Next").performClick()
            rule.onNodeWithText(text, substring = true).assertIsDisplayed()
        }
        // A system back comes before the fifth press, and the next Next must still show the last
        // mapped route.
        rule.activity.onBackPressedDispatcher.onBackPressed()
        rule.onNodeWithText("Next").performClick()
        rule.onNodeWithText("OAuth failure").assertIsDisplayed()
    }
}
