// Stand-in for the sign-in SDK's social account repository (ru.evtatia.sdk.auth.api.account.socialAccount).
package ru.evtatia.sdk.auth.api.account.socialAccount

class SocialAccountRepositoryImpl(val api: Any?, val accountToken: String?)
