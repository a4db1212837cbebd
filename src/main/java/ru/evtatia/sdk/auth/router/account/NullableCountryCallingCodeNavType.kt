/*
 * Moves an optional CountryCallingCode between screens as a JSON navigation argument. Bundles hold
 * the raw JSON, routes hold it escaped with Uri.encode, and parseValue unescapes it before
 * decoding.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.CountryCallingCode

class NullableCountryCallingCodeNavType(private val json: Json.Default) :
    NavType<CountryCallingCode?>(isNullableAllowed = true) {
    override fun get(bundle: Bundle, key: String): CountryCallingCode? {
        return bundle.getString(key)?.let {
            json.decodeFromString<CountryCallingCode?>(it)
        }
    }

    override fun parseValue(value: String): CountryCallingCode? =
        json.decodeFromString<CountryCallingCode?>(Uri.decode(value))

    override fun put(
        bundle: Bundle,
        key: String,
        value: CountryCallingCode?
    ) {
        // For a null value this stores the JSON literal null, which get decodes back to null, and
        // a missing key also reads as null.
        bundle.putString(key, json.encodeToString(value))
    }

    override fun serializeAsValue(value: CountryCallingCode?): String {
        return Uri.encode(json.encodeToString(value))
    }
}
