// Stand-in for the sign-in SDK's runtime view model (ru.evtatia.sdk.march) and the plumbing its screens share.
package ru.evtatia.sdk.march

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.api.AuthProcess
import ru.evtatia.sdk.auth.api.di.ProcessRepository
import ru.evtatia.sdk.auth.router.AppRoute
import ru.evtatia.sdk.auth.router.auth.AuthActions

/** Keeps the interactor its screen asks for the next process, and the values its factory was given to show. */
open class RuntimeViewModel(val interactor: StandInInteractor?, val shown: List<Any?> = emptyList()) : ViewModel()

/** An interactor: answers the next process of the first process repository among its parts. */
open class StandInInteractor(vararg parts: Any?) {
    private val repository = parts.firstNotNullOfOrNull { it as? ProcessRepository }
    fun nextProcess(): AuthProcess? = repository?.next()
}

/** A screen's view-model factory: a RuntimeViewModel around the first interactor among its parts. */
open class RuntimeViewModelFactory(vararg parts: Any?) : ViewModelProvider.Factory {
    private val interactor = parts.firstNotNullOfOrNull { it as? StandInInteractor }
    protected open val shown: List<Any?> get() = emptyList()
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(RuntimeViewModel(interactor, shown))!!
}

/** A stand-in screen: its title, the values it got (its route first), one button per router call. */
@Composable
fun StandInScreen(title: String, values: List<Any?>, actions: List<Pair<String, () -> Unit>>) {
    Column {
        Text(title)
        values.forEach { Text(it.toString()) }
        actions.forEach { (label, action) -> Button(onClick = action) { Text(label) } }
    }
}

/** The router calls every process screen makes: next process, back, support. */
fun processActions(viewModel: RuntimeViewModel, router: AuthActions, route: AppRoute): List<Pair<String, () -> Unit>> =
    listOf(
        "Next" to { viewModel.interactor?.nextProcess()?.let { router.authenticate(it, route) }; Unit },
        "Back" to router::onBack,
        "Support" to router::onSupport,
    )
