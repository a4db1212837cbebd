// Stand-in for the sign-in SDK's DI component of the sign-in flow (ru.evtatia.sdk.auth.api.di.auth).
package ru.evtatia.sdk.auth.api.di.auth

import android.content.Context
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.AccountApi
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger
import ru.evtatia.sdk.auth.api.di.ProcessRepository
import ru.evtatia.sdk.auth.api.di.Profiler
import ru.evtatia.sdk.auth.api.di.Provider
import ru.evtatia.sdk.auth.api.di.ServerTimeRepository
import ru.evtatia.sdk.auth.router.ProcessMapper

/** Every repository of the flow is the one process queue given. */
class AuthComponent(
    val context: Context,
    config: Config,
    val resultData: ResultData,
    processMapper: ProcessMapper,
    val repository: ProcessRepository = ProcessRepository(),
) {
    val lazyConfig: Lazy<Config> = lazyOf(config)
    val serverTimeRepository = ServerTimeRepository()
    val profiler = Profiler()
    val analyticsLogger: AnalyticsLogger? = null
    val processMapperProvider = Provider { processMapper }
    val accountApi = AccountApi()
    val accountApiSettings: Any? = null
    val businessLogicEventSubscriber: Any? = null
    fun enrollmentRepository() = repository
    fun registrationV2Repository() = repository
    fun loginRepository() = repository
    fun passwordRecoveryRepository() = repository
}
