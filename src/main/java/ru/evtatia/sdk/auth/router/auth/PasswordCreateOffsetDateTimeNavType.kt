/*
 * Carries an optional WrappedOffsetDateTime as a navigation argument, written as JSON through the
 * serializer wrapped in nullable. Null is written as the literal null, so each of put, get,
 * parseValue and serializeAsValue handles null without throwing.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime

class PasswordCreateOffsetDateTimeNavType(private val json: Json.Default) :
    NavType<WrappedOffsetDateTime?>(isNullableAllowed = true) {

    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime?) {
        bundle.putString(key, json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value))
    }

    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? =
        bundle.getString(key)?.let {
            json.decodeFromString(WrappedOffsetDateTime.serializer().nullable, it)
        }

    /**
     * Uri.decode has to reverse the Uri.encode in serializeAsValue before JSON parsing.
     */
    override fun parseValue(value: String): WrappedOffsetDateTime? =
        json.decodeFromString(WrappedOffsetDateTime.serializer().nullable, Uri.decode(value))

    override fun serializeAsValue(value: WrappedOffsetDateTime?): String =
        Uri.encode(json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value))
}
