// Stand-in for the sign-in SDK's phone entry step (interactor, view-model factory, analytics).
package ru.evtatia.sdk.auth.phone.enter.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
import ru.evtatia.sdk.march.StandInInteractor
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger

interface PhoneEnterInteractor
class PhoneEnterInteractorImpl(vararg parts: Any?) : StandInInteractor(*parts), PhoneEnterInteractor
class PhoneEnterViewModelFactory(phoneEnterInteractor: PhoneEnterInteractor, analytics: PhoneEnterAnalytics?) : RuntimeViewModelFactory(phoneEnterInteractor)
class PhoneEnterAnalytics(analyticsLogger: AnalyticsLogger)
