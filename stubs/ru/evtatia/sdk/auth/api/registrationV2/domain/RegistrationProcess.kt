// Stand-in for the sign-in SDK's registration process model (ru.evtatia.sdk.auth.api.registrationV2.domain).
package ru.evtatia.sdk.auth.api.registrationV2.domain

interface RegistrationProcess
