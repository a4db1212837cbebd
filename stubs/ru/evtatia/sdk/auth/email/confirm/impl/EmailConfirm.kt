// Stand-in for the sign-in SDK's e-mail confirmation step (interactor, view-model factory, analytics).
package ru.evtatia.sdk.auth.email.confirm.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
import ru.evtatia.sdk.march.StandInInteractor
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger

interface EmailConfirmInteractor
class EmailConfirmInteractorImpl(vararg parts: Any?) : StandInInteractor(*parts), EmailConfirmInteractor
class EmailConfirmFactory(interactor: EmailConfirmInteractor, analytics: EmailConfirmAnalytics?) : RuntimeViewModelFactory(interactor)
class EmailConfirmAnalytics(analyticsLogger: AnalyticsLogger)
