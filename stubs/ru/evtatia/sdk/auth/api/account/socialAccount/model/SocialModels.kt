// Stand-in for the sign-in SDK's social account models (ru.evtatia.sdk.auth.api.account.socialAccount.model).
package ru.evtatia.sdk.auth.api.account.socialAccount.model

import kotlinx.serialization.Serializable

enum class OauthServiceProvider { SBER, VK, ESIA }

@Serializable
data class BindSocialAccountResult(val provider: OauthServiceProvider, val linked: Boolean)
