// Stand-in for the sign-in SDK's terms step (interactor, view-model factory, analytics).
package ru.evtatia.sdk.auth.acceptTerms.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
import ru.evtatia.sdk.march.StandInInteractor
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger

class AcceptTermsInteractor(enrollmentRepository: Any?) : StandInInteractor(enrollmentRepository)
class AcceptTermsViewModelFactory(interactor: AcceptTermsInteractor, analytics: AcceptTermsAnalytics?) : RuntimeViewModelFactory(interactor)
class AcceptTermsAnalytics(analyticsLogger: AnalyticsLogger)
