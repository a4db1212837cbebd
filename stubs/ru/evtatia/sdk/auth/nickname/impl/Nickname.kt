// Stand-in for the sign-in SDK's nickname step (interactor, view-model factory, analytics).
package ru.evtatia.sdk.auth.nickname.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
import ru.evtatia.sdk.march.StandInInteractor
import ru.evtatia.sdk.auth.api.di.AnalyticsLogger

import ru.evtatia.sdk.auth.api.di.AccountRepository
/** Saves the nickname on the account the account repository holds. */
class NicknameInteractor(private val accountRepository: AccountRepository) : StandInInteractor() {
    fun setNickname(nickname: String) = accountRepository.setNickname(nickname)
}
class NicknameViewModelFactory(interactor: NicknameInteractor, analytics: NicknameAnalytics?) : RuntimeViewModelFactory(interactor)
class NicknameAnalytics(analyticsLogger: AnalyticsLogger)
