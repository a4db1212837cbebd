/*
 * Carries a required WrappedOffsetDateTime as a navigation argument encoded as JSON. A null value
 * is refused through isNullableAllowed = false and through the non-nullable serializer in put,
 * parseValue and serializeAsValue.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime

class PasswordEnterOffsetDateTimeNavType(private val json: Json.Default) :
    NavType<WrappedOffsetDateTime>(isNullableAllowed = false) {

    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime) {
        bundle.putString(key, json.encodeToString(WrappedOffsetDateTime.serializer(), value))
    }

    /**
     * The nullable serializer here lets a missing key or stored JSON null come back as null rather
     * than throwing.
     */
    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? =
        bundle.getString(key)?.let {
            json.decodeFromString(WrappedOffsetDateTime.serializer().nullable, it)
        }

    /**
     * Percent-decodes first, and malformed JSON makes decodeFromString throw.
     */
    override fun parseValue(value: String): WrappedOffsetDateTime =
        json.decodeFromString(
            WrappedOffsetDateTime.serializer(), Uri.decode(value)
        )

    override fun serializeAsValue(value: WrappedOffsetDateTime): String =
        Uri.encode(json.encodeToString(WrappedOffsetDateTime.serializer(), value))
}
