// Stand-in for the sign-in SDK's password entry step (interactor, view-model factory, analytics).
package ru.evtatia.sdk.auth.password.enter.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
import ru.evtatia.sdk.march.StandInInteractor
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger

class PasswordEnterInteractorImpl(vararg parts: Any?) : StandInInteractor(*parts)
class PasswordEnterFactory(interactor: PasswordEnterInteractorImpl, analytics: PasswordEnterAnalytics?) : RuntimeViewModelFactory(interactor)
class PasswordEnterAnalytics(analyticsLogger: AnalyticsLogger)
