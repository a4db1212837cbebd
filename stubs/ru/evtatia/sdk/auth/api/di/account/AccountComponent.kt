// Stand-in for the sign-in SDK's DI component of the account flow (ru.evtatia.sdk.auth.api.di.account).
package ru.evtatia.sdk.auth.api.di.account

import android.content.Context
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.di.AccountApi
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger
import ru.evtatia.sdk.auth.api.di.ProcessRepository
import ru.evtatia.sdk.auth.api.di.Profiler
import ru.evtatia.sdk.auth.api.di.Provider
import ru.evtatia.sdk.auth.api.di.ServerTimeRepository
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.utils.AuthUtils

/** Every repository of the flow is the one process queue given; accountApi holds the signed-in account. */
class AccountComponent(
    val applicationContext: Context,
    config: Config,
    val resultData: ResultData,
    processMapper: ProcessMapper,
    account: UserAccount?,
    val processRepository: ProcessRepository = ProcessRepository(),
) {
    val lazyConfig: Lazy<Config> = lazyOf(config)
    val authConfigLazy = lazyConfig
    val accountApi = AccountApi(account)
    val accountApiModule: Any? = null
    val accountRepository: Any? = null
    val accountToken = config.accessToken
    val socialAccountApi: Any? = null
    val clientAppParams: Any? = null
    val serverTimeRepository = ServerTimeRepository()
    val profiler = Profiler()
    val analyticsLogger: AnalyticsLogger? = null
    val processMapperProvider = Provider { processMapper }
    val isDebugMode = false
    val authUtils = AuthUtils()
    val loginApi = processRepository
    val enrollmentApi = processRepository
    val apiConfig: Any? = null
    val loginConfig: Any? = null
    val businessLogicEventSubscriber: Any? = null
    fun emailChangeRepository() = processRepository
    fun phoneChangeRepository() = processRepository
    fun passwordChangeRepository() = processRepository
    fun passwordRecoveryRepository() = processRepository
}
