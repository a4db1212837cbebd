/*
 * Nullable counterpart for WrappedOffsetDateTime navigation arguments. Values are written with the
 * nullable serializer, so null is stored as the JSON literal null. Both read paths, bundle and
 * route string, rebuild the value through nullableFromString. parseValue first undoes the URI
 * escaping that serializeAsValue applies.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.qrAuth.navigation.BundleArgReader
import ru.evtatia.sdk.auth.qrAuth.navigation.UriArgDecoder

internal class OffsetDateTimeNullableNavType(private val json: Json.Default) :
    NavType<WrappedOffsetDateTime?>(isNullableAllowed = true) {
    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime?) {
        // The key is always written, even for null, holding the text null rather than being left
        // absent.
        bundle.putString(
            key,
            json.encodeToString(
                WrappedOffsetDateTime.serializer().nullable,
                value
            )
        )
    }

    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? {
        return BundleArgReader.readArg(bundle, "bundle", key, "key", key)?.let {
            // Runs only when readArg returns a string; otherwise the result is null.
            WrappedOffsetDateTime.nullableFromString(json, it)
        }
    }

    override fun parseValue(value: String): WrappedOffsetDateTime? {
        val decodedValue = UriArgDecoder.decode(value, "decode(...)", json)
        // Unlike the non-null type, this goes through nullableFromString rather than the strict
        // serializer.
        return WrappedOffsetDateTime.nullableFromString(json, decodedValue)
    }


    override fun serializeAsValue(value: WrappedOffsetDateTime?): String {
        return Uri.encode(json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value))
    }
}
