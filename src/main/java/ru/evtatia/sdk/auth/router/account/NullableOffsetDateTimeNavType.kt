/*
 * Encodes an optional WrappedOffsetDateTime as JSON so it can be a nullable navigation argument.
 * Bundle entries keep the plain JSON, and route values keep the URI-escaped form produced by
 * serializeAsValue.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime

class NullableOffsetDateTimeNavType(private val json: Json.Default) : NavType<WrappedOffsetDateTime?>(isNullableAllowed = true) {
    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? {
        return bundle.getString(key)?.let { json.decodeFromString<WrappedOffsetDateTime?>(it) }
    }

    override fun parseValue(value: String): WrappedOffsetDateTime? {
        return json.decodeFromString<WrappedOffsetDateTime?>(Uri.decode(value))
    }

    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime?) {
        bundle.putString(key, json.encodeToString(value))
    }

    override fun serializeAsValue(value: WrappedOffsetDateTime?): String {
        // Escaping keeps JSON characters such as quotes and braces from being read as route
        // syntax, and a null value becomes the escaped literal null.
        return Uri.encode(json.encodeToString(value))
    }
}
