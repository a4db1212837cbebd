// Stand-in for the sign-in SDK's e-mail entry step (interactor, view-model factory, analytics).
package ru.evtatia.sdk.auth.email.enter.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
import ru.evtatia.sdk.march.StandInInteractor
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger

interface EmailEnterInteractor
class EmailEnterInteractorImpl(vararg parts: Any?) : StandInInteractor(*parts), EmailEnterInteractor
class EmailEnterViewModelFactory(emailEnterInteractor: EmailEnterInteractor, analytics: EmailEnterAnalytics?) : RuntimeViewModelFactory(emailEnterInteractor)
class EmailEnterAnalytics(analyticsLogger: AnalyticsLogger)
