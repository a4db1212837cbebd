// Stand-in for the sign-in SDK's login entry step (interactors, view-model factories, analytics).
package ru.evtatia.sdk.auth.login.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
import ru.evtatia.sdk.march.StandInInteractor
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger

class LoginEnterInteractor(loginRepository: Any?, serverTimeRepository: Any?) : StandInInteractor(loginRepository)
class LoginEnterInteractorImpl(loginRepository: Any?, serverTimeRepository: Any?) : StandInInteractor(loginRepository)
class LoginEnterPresenter(interactor: LoginEnterInteractor, analytics: LoginEnterAnalytics?) : RuntimeViewModelFactory(interactor)
class LoginEnterUi(interactor: LoginEnterInteractorImpl, analyticsInteractor: LoginEnterAnalyticsInteractorImpl?) : RuntimeViewModelFactory(interactor)
class LoginEnterAnalytics(analyticsLogger: AnalyticsLogger)
class LoginEnterAnalyticsInteractorImpl(analyticsLogger: AnalyticsLogger)
