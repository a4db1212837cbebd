// Stand-in for the sign-in SDK's password creation step (interactor, view-model factory, analytics).
package ru.evtatia.sdk.auth.password.create.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
import ru.evtatia.sdk.march.StandInInteractor
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger
import ru.evtatia.sdk.auth.router.ProcessMapper

interface PasswordCreateInteractor
class PasswordCreateInteractorImpl(vararg parts: Any?) : StandInInteractor(*parts), PasswordCreateInteractor
class PasswordCreateFactory(interactor: PasswordCreateInteractor, analytics: PasswordCreateAnalytics?) : RuntimeViewModelFactory(interactor)
class PasswordCreateAnalytics(analyticsLogger: AnalyticsLogger, mapper: ProcessMapper)
