package ru.evtatia.sdk.auth

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import ru.evtatia.sdk.auth.api.di.auth.AuthComponent
import ru.evtatia.sdk.auth.router.account.AccountRouteMapper
import ru.evtatia.sdk.auth.router.auth.AuthNavHost
import ru.evtatia.sdk.auth.utils.AuthUtils

/**
 * The sign-in start: hosts AuthNavHost with the SDK's parts. The caller passes its Config as the
 * "config" extra; the result (RESULT_OK with the token and account, or RESULT_CANCELED) goes back to it.
 */
class AuthEntryActivity : ComponentActivity() {
    val resultData = ResultData()
    val lazyConfig: Lazy<Config> = lazy {
        intent.getSerializableExtra(EXTRA_CONFIG, Config::class.java) ?: Config()
    }
    lateinit var component: AuthComponent
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val processMapper = AccountRouteMapper()
        component = AuthComponent(this, lazyConfig.value, resultData, processMapper)
        setContent {
            AuthNavHost(component, lazyConfig.value, resultData, RemoteConfig(), processMapper, AuthUtils())
        }
    }

    companion object {
        const val EXTRA_CONFIG = "config"
    }
}
