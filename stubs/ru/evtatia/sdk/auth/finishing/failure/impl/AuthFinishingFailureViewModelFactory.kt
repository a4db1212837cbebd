// Stand-in for the sign-in SDK's failure screen view-model factory.
package ru.evtatia.sdk.auth.finishing.failure.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
class AuthFinishingFailureViewModelFactory(contactSupport: Boolean) : RuntimeViewModelFactory() {
    override val shown = listOf("contactSupport=$contactSupport")
}
