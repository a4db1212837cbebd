// Stand-in for the sign-in SDK's phone confirmation step (interactors, view-model factories, analytics).
package ru.evtatia.sdk.auth.phone.confirm.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
import ru.evtatia.sdk.march.StandInInteractor
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger

class PhoneConfirmInteractor(vararg parts: Any?) : StandInInteractor(*parts)
class PhoneConfirmInteractorImpl(enrollmentRepository: Any?, loginRepository: Any?, passwordRecoveryRepository: Any?, serverTimeRepository: Any?) :
    StandInInteractor(enrollmentRepository, loginRepository, passwordRecoveryRepository)
class PhoneConfirmTechFactory(interactor: PhoneConfirmInteractor, analytics: PhoneConfirmAnalytics?) : RuntimeViewModelFactory(interactor)
class PhoneConfirmUi(interactor: PhoneConfirmInteractorImpl, analyticsInteractor: PhoneConfirmAnalyticsInteractorImpl?) : RuntimeViewModelFactory(interactor)
class PhoneConfirmAnalytics(analyticsLogger: AnalyticsLogger)
class PhoneConfirmAnalyticsInteractorImpl(analyticsLogger: AnalyticsLogger)
