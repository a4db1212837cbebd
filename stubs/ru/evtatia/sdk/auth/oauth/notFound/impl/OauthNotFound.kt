// Stand-in for the sign-in SDK's OAuth account-not-found step (interactor, view-model factory).
package ru.evtatia.sdk.auth.oauth.notFound.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
import ru.evtatia.sdk.march.StandInInteractor
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger

class OauthNotFoundInteractorImpl(
    enrollmentRepository: Any?, registrationV2Repository: Any?, loginRepository: Any?, timeRepository: Any?, profiler: Any?,
    resultData: Any?, clientApplicationIdProvider: () -> String,
) : StandInInteractor(enrollmentRepository)
class OauthNotFoundViewModelFactory(interactor: OauthNotFoundInteractorImpl, processType: Any?) : RuntimeViewModelFactory(interactor)
