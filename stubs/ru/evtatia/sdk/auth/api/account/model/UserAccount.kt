// Stand-in for the sign-in SDK's account model (ru.evtatia.sdk.auth.api.account.model.UserAccount).
package ru.evtatia.sdk.auth.api.account.model

import kotlinx.serialization.Serializable

@Serializable
data class UserAccount(
    val id: String,
    val nickname: String? = null,
    val email: String? = null,
    val phone: String? = null,
) : java.io.Serializable
