/*
 * Turns a WrappedOffsetDateTime into JSON text and back, so it can be passed as a navigation
 * argument. Bundle entries hold plain JSON through put and get, while serializeAsValue URI-encodes
 * the JSON for routes and parseValue URI-decodes it before parsing. Each pair must use the same
 * serializer for values to round-trip.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle

import androidx.navigation.NavType

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime

/**
 * Custom [NavType] for passing WrappedOffsetDateTime objects as navigation arguments.
 */
internal class WrappedOffsetDateTimeNavType(
    private val json: Json.Default,
) : NavType<WrappedOffsetDateTime>(isNullableAllowed = false) {

    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? {
        // An absent key gives null without decoding, and a stored JSON null also decodes to null
        // through the nullable serializer.
        return bundle.getString(key)?.let { string ->
            json.decodeFromString(
                deserializer = WrappedOffsetDateTime.serializer().nullable,
                string = string,
            )
        }
    }

    override fun parseValue(value: String): WrappedOffsetDateTime {
        // The route value is decoded with Uri.decode first, undoing the escaping added by
        // serializeAsValue.
        return json.decodeFromString(
            deserializer = WrappedOffsetDateTime.serializer(),
            string = Uri.decode(value),
        )
    }

    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime) {
        bundle.putString(key, json.encodeToString(WrappedOffsetDateTime.serializer(), value))
    }

    override fun serializeAsValue(value: WrappedOffsetDateTime): String {
        return Uri.encode(json.encodeToString(WrappedOffsetDateTime.serializer(), value))
    }
}
