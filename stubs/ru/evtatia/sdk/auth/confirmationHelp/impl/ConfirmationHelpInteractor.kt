// Stand-in for the sign-in SDK's confirmation help view-model factory.
package ru.evtatia.sdk.auth.confirmationHelp.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
class ConfirmationHelpInteractor : RuntimeViewModelFactory()
