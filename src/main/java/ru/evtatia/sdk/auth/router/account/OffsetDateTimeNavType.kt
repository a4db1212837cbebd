/*
 * Carries a required WrappedOffsetDateTime as a navigation argument in JSON form. Bundle writes
 * and route values use the non-null serializer, and route values are also URI-escaped. Reading
 * from a bundle goes through BundleArgReader and nullableFromString, so get can still yield null.
 * parseValue decodes strictly.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.qrAuth.navigation.BundleArgReader
import ru.evtatia.sdk.auth.qrAuth.navigation.UriArgDecoder

internal class OffsetDateTimeNavType(private val json: Json.Default) :
    NavType<WrappedOffsetDateTime>(isNullableAllowed = false) {
    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime) {
        bundle.putString(key, json.encodeToString(WrappedOffsetDateTime.serializer(), value))
    }

    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? {
        return BundleArgReader.readArg(bundle, "bundle", key, "key", key)?.let {
            // A missing string from readArg short-circuits to null before nullableFromString is
            // called.
            WrappedOffsetDateTime.nullableFromString(json, it)
        }
    }

    override fun parseValue(value: String): WrappedOffsetDateTime {
        val decodedValue = UriArgDecoder.decode(value, "decode(...)", json)
        // With the non-null serializer, a JSON null input throws a serialization exception instead
        // of returning null.
        return json.decodeFromString(WrappedOffsetDateTime.serializer(), decodedValue)
    }


    override fun serializeAsValue(value: WrappedOffsetDateTime): String {
        // Escaped so the JSON survives being placed in a route string.
        return Uri.encode(json.encodeToString(WrappedOffsetDateTime.serializer(), value))
    }
}
