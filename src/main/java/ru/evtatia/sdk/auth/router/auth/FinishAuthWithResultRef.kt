/*
 * Finishes the authentication activity with a successful result. The extras carry the access
 * token, the user account and several flags taken from the activity's ResultData. The class
 * implements the function type (String, UserAccount) -> Unit, so it can be passed wherever a
 * completion callback of that shape is expected.
 */
package ru.evtatia.sdk.auth.router.auth

import android.app.Activity
import android.content.Intent
import ru.evtatia.sdk.auth.AuthEntryActivity
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.OauthResult
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider

class FinishAuthWithResultRef(
    private val activity: Activity?
) : (String, UserAccount) -> Unit {
    override fun invoke(accessToken: String, account: UserAccount) {
        // Precondition: activity must be an AuthEntryActivity. The bare cast smart-casts it for
        // the rest of the method and throws if the activity is null or another type.
        activity as AuthEntryActivity
        val data = Intent()
            .putExtra("accessToken", accessToken)
            .putExtra("userAccount", account)
            .putExtra("tmxSessionId", activity.resultData.tmxSessionId)
            .putExtra(
                "marketingNewsletterByEmailAccepted",
                activity.resultData.marketingNewsLetterByEmailAccepted,
            )
            .putExtra(
                "marketingNewsletterByPhoneAccepted",
                activity.resultData.marketingNewsLetterByPhoneAccepted,
            )

        // Only the three OAuth login process types map to a provider. Any other process type
        // yields null and so produces no OAuth result.
        val oauthServiceProvider: OauthServiceProvider? =
            when (activity.lazyConfig.value.processType) {
                Config.ProcessType.LOGIN_SBER -> OauthServiceProvider.SBER
                Config.ProcessType.LOGIN_VK -> OauthServiceProvider.VK
                Config.ProcessType.LOGIN_ESIA -> OauthServiceProvider.ESIA
                else -> null
            }

        // An OAuth result needs both a provider and a link status. For example, LOGIN_VK with a
        // null oauthLinkStatus still gives a null oauthResult.
        val oauthResult: OauthResult? =
            if (oauthServiceProvider != null && activity.resultData.oauthLinkStatus != null) {
                OauthResult(
                    oauthServiceProvider,
                    requireNotNull(activity.resultData.oauthLinkStatus),
                )
            } else {
                null
            }

        // The key is put even when the value is null, so the caller always finds an "oauthResult"
        // entry.
        data.putExtra("oauthResult", oauthResult)
            .putExtra("identificationAccessible", activity.resultData.identificationAccessible)

        // setResult must come before finish for RESULT_OK and this Intent to reach the caller that
        // started the activity.
        activity.setResult(
            Activity.RESULT_OK,
            data,
        )
        activity.finish()
    }
}
