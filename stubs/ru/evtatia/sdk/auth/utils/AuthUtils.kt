// Stand-in for the sign-in SDK's UI helpers (ru.evtatia.sdk.auth.utils: AuthUtils, ContextUtils).
package ru.evtatia.sdk.auth.utils

import android.content.Context
import ru.evtatia.sdk.auth.api.model.Failure

class AuthUtils {
    /** The text a failure is shown with. */
    fun map(failure: Failure): String = "Failure: " + failure.text
}

object ContextUtils {
    fun createResourceManager(context: Context) = context.resources
}
