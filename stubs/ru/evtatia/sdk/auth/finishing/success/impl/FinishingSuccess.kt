// Stand-in for the sign-in SDK's sign-in success step (interactor, view-model factory, analytics).
package ru.evtatia.sdk.auth.finishing.success.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
import ru.evtatia.sdk.march.StandInInteractor
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.di.AccountRepository
/** Knows the signed-in account and the token to finish with. */
class FinishingSuccessInteractorImpl(
    enrollmentRepository: Any?, loginRepository: Any?, registrationV2Repository: Any?,
    val accountRepository: AccountRepository, val config: Config, resultData: Any?,
) : StandInInteractor(enrollmentRepository)
class FinishingSuccessViewModelFactory(interactor: FinishingSuccessInteractorImpl, analytics: FinishingSuccessAnalytics?) : RuntimeViewModelFactory(interactor)
class FinishingSuccessAnalytics(analyticsLogger: AnalyticsLogger)
