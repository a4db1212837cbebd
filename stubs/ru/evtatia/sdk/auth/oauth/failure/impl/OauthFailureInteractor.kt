// Stand-in for the sign-in SDK's OAuth failure view-model factory.
package ru.evtatia.sdk.auth.oauth.failure.impl
import ru.evtatia.sdk.march.RuntimeViewModelFactory
class OauthFailureInteractor : RuntimeViewModelFactory()
