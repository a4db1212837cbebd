package ru.evtatia.sdk.auth.router

import ru.evtatia.sdk.auth.api.AuthProcess
import ru.evtatia.sdk.auth.api.registrationV2.domain.RegistrationProcess

/** Turns the process step the server answers with into the route that shows it. */
interface ProcessMapper {
    fun mapProcess(process: AuthProcess): AppRoute
    fun mapRegistrationProcess(process: RegistrationProcess): AppRoute
}
