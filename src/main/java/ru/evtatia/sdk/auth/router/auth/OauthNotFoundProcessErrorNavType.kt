/*
 * Passes a ProcessError as a navigation argument encoded as JSON, stored raw in a Bundle and
 * Uri-encoded in a route. Passing false forbids a nullable argument declaration, yet get still
 * decodes with a nullable serializer, so an absent key or a stored "null" yields null.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.ProcessError

internal class OauthNotFoundProcessErrorNavType(private val json: Json.Default) : NavType<ProcessError>(false) {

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
