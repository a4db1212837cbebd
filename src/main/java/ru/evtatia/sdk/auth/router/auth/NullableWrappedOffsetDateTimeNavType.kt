/*
 * Converts an optional WrappedOffsetDateTime to and from JSON for navigation arguments, using the
 * type's own serializer made nullable. Bundle values hold raw JSON. Route values hold the same
 * JSON after Uri.encode, which parseValue undoes with Uri.decode before decoding.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime

internal class NullableWrappedOffsetDateTimeNavType(private val json: Json.Default) : NavType<WrappedOffsetDateTime?>(true) {

    override fun get(
        bundle: Bundle,
        key: String,
    ): WrappedOffsetDateTime? {
        return bundle.getString(key)?.let { serialized ->
            json.decodeFromString(WrappedOffsetDateTime.serializer().nullable, serialized)
        }
    }

    override fun parseValue(value: String): WrappedOffsetDateTime? {
        return json.decodeFromString(WrappedOffsetDateTime.serializer().nullable, Uri.decode(value))
    }

    override fun put(
        bundle: Bundle,
        key: String,
        value: WrappedOffsetDateTime?,
    ) {
        bundle.putString(key, json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value))
    }

    /**
     * Example: a null value encodes to "null", which Uri.encode leaves unchanged and which
     * parseValue turns back into null.
     */
    override fun serializeAsValue(value: WrappedOffsetDateTime?): String {
        return Uri.encode(json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value))
    }

}
