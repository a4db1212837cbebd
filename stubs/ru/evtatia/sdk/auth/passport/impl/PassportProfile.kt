// Stand-in for the sign-in SDK's profile step (repositories, view-model factory, analytics).
package ru.evtatia.sdk.auth.passport.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
import ru.evtatia.sdk.march.StandInInteractor
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger

import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.model.UserAccount
class PassportProfileRepositories(vararg parts: Any?) : StandInInteractor(*parts)
/** The profile shows the account, the success message and the process type it was given. */
class PassportProfileViewModelFactory(
    resultData: Any?, interactor: PassportProfileRepositories, analytics: PassportProfileAnalytics?,
    account: UserAccount?, successMessage: String?, processType: ProcessType?,
) : RuntimeViewModelFactory(interactor) {
    override val shown = listOf("account=$account", "message=$successMessage", "processType=$processType")
}
class PassportProfileAnalytics(analyticsLogger: AnalyticsLogger, resultData: Any?)
