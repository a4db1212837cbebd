/*
 * Serializes a WrappedOffsetDateTime phone-confirmation argument as JSON. It is stored as a plain
 * string in Bundles and as percent-encoded text in routes.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.qrAuth.navigation.BundleArgReader
import ru.evtatia.sdk.auth.qrAuth.navigation.UriArgDecoder

// Navigation argument type that carries a WrappedOffsetDateTime as JSON.
class PhoneConfirmOffsetDateTimeNavType(
        private val json: Json.Default
) : NavType<WrappedOffsetDateTime>(isNullableAllowed = false) {

    /**
     * Decodes only when the reader returns a string; otherwise the result is null.
     */
    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? {
        return BundleArgReader.readArg(bundle, "bundle", key, "key", key)
            ?.let { OffsetDateTimeJsonDecoder.decodeNullableFromString(WrappedOffsetDateTime.Companion, json, it) as WrappedOffsetDateTime? }
    }

    /**
     * Undoes the percent-encoding before JSON parsing. Invalid JSON makes the serializer throw.
     */
    override fun parseValue(value: String): WrappedOffsetDateTime {
        val decodedValue = UriArgDecoder.decode(value, "decode(...)", json)
        return json.decodeFromString(WrappedOffsetDateTime.serializer(), decodedValue)
    }
    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime) {
        // The string is written under the same key that get later reads.
        bundle.putString(key, json.encodeToString(WrappedOffsetDateTime.serializer(), value))
    }

    /**
     * Route form is the JSON text passed through Uri.encode, which parseValue reverses.
     */
    override fun serializeAsValue(value: WrappedOffsetDateTime): String {
        return Uri.encode(json.encodeToString(WrappedOffsetDateTime.serializer(), value))
    }
}
