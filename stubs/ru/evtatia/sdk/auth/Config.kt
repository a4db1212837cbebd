// Stand-in for the sign-in SDK's settings and results (ru.evtatia.sdk.auth: Config, RemoteConfig, ResultData, OauthResult, AuthApiFactory).
package ru.evtatia.sdk.auth

import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider

data class Config(
    val processType: ProcessType = ProcessType.LOGIN,
    val productType: String = "game",
    val supportPhone: String = "",
    val supportEmail: String = "",
    val confirmationHelpActionVisible: Boolean = true,
    val accessToken: String? = null,
    val origin: String = "http://localhost",
) : java.io.Serializable {
    enum class ProcessType { LOGIN, REGISTRATION, PASSWORD_RECOVERY, LOGIN_SBER, LOGIN_VK, LOGIN_ESIA }
}

class RemoteConfig

/** What the flow collects for the caller's result. */
class ResultData(
    var tmxSessionId: String? = null,
    var marketingNewsLetterByEmailAccepted: Boolean = false,
    var marketingNewsLetterByPhoneAccepted: Boolean = false,
    var oauthLinkStatus: OauthLinkStatus? = null,
    var identificationAccessible: Boolean = false,
    var forceLogin: Boolean? = null,
)

enum class OauthLinkStatus { LINKED, NOT_LINKED }

data class OauthResult(val provider: OauthServiceProvider, val linkStatus: OauthLinkStatus) : java.io.Serializable

class AuthApi(val origin: String)

object AuthApiFactory {
    fun create(origin: String) = AuthApi(origin)
    fun createClientApplicationIdProvider(origin: String): () -> String = { origin }
}
