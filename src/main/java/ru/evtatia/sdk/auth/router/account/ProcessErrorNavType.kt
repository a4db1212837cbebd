/*
 * Carries a ProcessError as a required navigation argument serialized to JSON. Bundles store the
 * JSON text, while routes store it URI-escaped, and parseValue unescapes it before decoding.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.ProcessError

class ProcessErrorNavType(private val json: Json.Default) : NavType<ProcessError>(isNullableAllowed = false) {
    override fun get(bundle: Bundle, key: String): ProcessError? {
        // Although the argument is non-nullable, decoding as nullable lets a missing key or a
        // stored null yield null, while malformed JSON throws.
        return bundle.getString(key)?.let {
            json.decodeFromString<ProcessError?>(it)
        }
    }

    override fun parseValue(value: String): ProcessError =
        json.decodeFromString<ProcessError>(Uri.decode(value))

    override fun put(bundle: Bundle, key: String, value: ProcessError) {
        bundle.putString(key, json.encodeToString(value))
    }

    override fun serializeAsValue(value: ProcessError): String {
        return Uri.encode(json.encodeToString(value))
    }
}
