/*
 * Converts an optional WrappedOffsetDateTime to and from JSON for use as a nullable navigation
 * argument. Bundle storage uses the JSON text directly, and routes use it after Uri.encode, which
 * parseValue reverses with Uri.decode.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime

class PhoneEnterOffsetDateTimeNavType(private val json: Json.Default) : NavType<WrappedOffsetDateTime?>(isNullableAllowed = true) {

    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? =
        bundle.getString(key)?.let { json.decodeFromString<WrappedOffsetDateTime?>(it) }

    override fun parseValue(value: String): WrappedOffsetDateTime? =
        json.decodeFromString<WrappedOffsetDateTime?>(Uri.decode(value))

    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime?) {
        bundle.putString(key, json.encodeToString(value))
    }

    override fun serializeAsValue(value: WrappedOffsetDateTime?): String =
        Uri.encode(json.encodeToString(value))
}
