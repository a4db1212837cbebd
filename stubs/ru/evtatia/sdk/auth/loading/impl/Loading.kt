// Stand-in for the sign-in SDK's loading step (interactor, view-model factory).
package ru.evtatia.sdk.auth.loading.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
import ru.evtatia.sdk.march.StandInInteractor
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger

class LoadingInteractorImpl(vararg parts: Any?) : StandInInteractor(*parts)
class LoadingViewModelFactory(loadingInteractor: LoadingInteractorImpl, config: Any?) : RuntimeViewModelFactory(loadingInteractor)
