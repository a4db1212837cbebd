// Stand-in for the sign-in SDK's account selection step (interactors, view-model factories, analytics).
package ru.evtatia.sdk.auth.select.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
import ru.evtatia.sdk.march.StandInInteractor
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger

interface SelectAccountInteractor
class SelectAccountInteractorImpl(enrollmentRepository: Any?, loginRepository: Any?, passwordRecoveryRepository: Any?, serverTimeRepository: Any?) :
    StandInInteractor(passwordRecoveryRepository, enrollmentRepository, loginRepository), SelectAccountInteractor
class SelectFlowInteractorImpl(serverTimeRepository: Any?, enrollmentRepository: Any?, loginRepository: Any?, passwordRecoveryRepository: Any?) :
    StandInInteractor(passwordRecoveryRepository, enrollmentRepository, loginRepository)
class SelectAccountViewModelFactory(interactor: SelectAccountInteractor, analytics: SelectAccountAnalytics?) : RuntimeViewModelFactory(interactor)
class SelectFlowUi(interactor: SelectFlowInteractorImpl, analyticsInteractor: SelectFlowAnalyticsInteractorImpl?) : RuntimeViewModelFactory(interactor)
class SelectAccountAnalytics(analyticsLogger: AnalyticsLogger)
class SelectFlowAnalyticsInteractorImpl(analyticsLogger: AnalyticsLogger)
