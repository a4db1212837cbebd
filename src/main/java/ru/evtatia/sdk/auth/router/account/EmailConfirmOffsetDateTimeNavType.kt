/*
 * Serializes a WrappedOffsetDateTime to JSON so it can be passed as a required navigation
 * argument, since isNullableAllowed is false. Bundles keep plain JSON, and routes keep the
 * URI-escaped form.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime

class EmailConfirmOffsetDateTimeNavType(private val json: Json.Default) :
    NavType<WrappedOffsetDateTime>(isNullableAllowed = false) {

    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? =
        bundle.getString(key)?.let { json.decodeFromString<WrappedOffsetDateTime?>(it) }

    override fun parseValue(value: String): WrappedOffsetDateTime =
        json.decodeFromString<WrappedOffsetDateTime>(Uri.decode(value))

    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime) {
        bundle.putString(key, json.encodeToString(value))
    }

    override fun serializeAsValue(value: WrappedOffsetDateTime): String =
        Uri.encode(json.encodeToString(value))
}
