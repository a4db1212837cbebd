// Stand-in for the sign-in SDK's identification info screen: a text and its one action.
package ru.evtatia.sdk.auth.identification.presentation
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.march.StandInScreen
object IdentificationScreen {
    @JvmStatic
    @Composable
    fun Content(action: () -> Unit) = StandInScreen("Identification info", emptyList(), listOf("Back" to action))
}
