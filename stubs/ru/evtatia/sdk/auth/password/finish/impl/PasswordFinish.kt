// Stand-in for the sign-in SDK's password-set step (view-model factory, analytics).
package ru.evtatia.sdk.auth.password.finish.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
import ru.evtatia.sdk.march.StandInInteractor
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger

class PasswordFinishViewModelFactory(analytics: PasswordFinishAnalytics?, eventSubscriber: Any?) : RuntimeViewModelFactory()
class PasswordFinishAnalytics(analyticsLogger: AnalyticsLogger)
