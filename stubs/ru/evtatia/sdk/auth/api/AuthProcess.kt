// Stand-in for the sign-in SDK's process model root (ru.evtatia.sdk.auth.api: AuthProcess, ProcessType, processType).
package ru.evtatia.sdk.auth.api

/** A step of a server-side process: the route mapper turns it into a screen. */
interface AuthProcess {
    val type: ProcessType
    val addToBackStack: Boolean
}

enum class ProcessType { UNKNOWN, LOGIN, REGISTRATION, PASSWORD_RECOVERY, CHANGE_EMAIL, CHANGE_PHONE, CHANGE_PASSWORD }

fun processType(process: AuthProcess): ProcessType = process.type
