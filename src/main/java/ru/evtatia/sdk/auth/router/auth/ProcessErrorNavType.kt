/*
 * Maps a ProcessError to JSON text so it can serve as a non-null navigation argument. put and
 * serializeAsValue use the non-null serializer, and the route form is also percent-encoded.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.ProcessError

internal class ProcessErrorNavType(private val json: Json.Default) : NavType<ProcessError>(false) {

    /**
     * Reading back is looser than writing: a missing key returns null, and a stored "null" string
     * decodes to null through the nullable serializer.
     */
    override fun get(bundle: Bundle, key: String): ProcessError? {
        return bundle.getString(key)?.let {
            json.decodeFromString(ProcessError.serializer().nullable, it)
        }
    }

    override fun parseValue(value: String): ProcessError {
        return json.decodeFromString(ProcessError.serializer(), Uri.decode(value))
    }

    override fun put(bundle: Bundle, key: String, value: ProcessError) {
        bundle.putString(key, json.encodeToString(ProcessError.serializer(), value))
    }

    override fun serializeAsValue(value: ProcessError): String {
        return Uri.encode(json.encodeToString(ProcessError.serializer(), value))
    }

}
