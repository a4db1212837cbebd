// Stand-in for the sign-in SDK's sign-in success screen: shows its route, finishes with the result or closes.
package ru.evtatia.sdk.auth.finishing.success.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.StandInScreen
import ru.evtatia.sdk.march.processActions
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.finishing.success.impl.FinishingSuccessInteractorImpl
@Composable
fun FinishingSuccessScreen(
    model: RuntimeViewModel, finishingSuccess: AuthRoute.AuthFinishingSuccess, authUtils: Any?, router: AuthActions,
    finishAuthWithResult: (String, UserAccount) -> Unit, finishActivity: () -> Unit,
) {
    val interactor = model.interactor as FinishingSuccessInteractorImpl
    StandInScreen("Signed in", listOf(finishingSuccess), listOf(
        "Finish" to { interactor.accountRepository.account?.let { finishAuthWithResult(interactor.config.accessToken.orEmpty(), it) }; Unit },
        "Close" to finishActivity,
    ))
}
