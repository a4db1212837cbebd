/*
 * Lets a list of CountryCallingCode values travel as one navigation argument encoded as JSON.
 * Bundle storage holds the raw JSON string, while route strings hold it percent-escaped through
 * Uri.encode, and parseValue unescapes it before decoding.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.CountryCallingCode

class CountryCallingCodeListNavType(private val json: Json.Default) :
    NavType<List<CountryCallingCode>>(isNullableAllowed = false) {
    override fun get(bundle: Bundle, key: String): List<CountryCallingCode>? {
        return bundle.getString(key)?.let {
            // Decoding as a nullable list means a stored JSON null gives null instead of throwing,
            // while malformed text still throws.
            json.decodeFromString<List<CountryCallingCode>?>(it)
        }
    }

    override fun parseValue(value: String): List<CountryCallingCode> =
        json.decodeFromString<List<CountryCallingCode>>(Uri.decode(value))

    override fun put(
        bundle: Bundle,
        key: String,
        value: List<CountryCallingCode>
    ) {
        bundle.putString(key, json.encodeToString(value))
    }

    override fun serializeAsValue(value: List<CountryCallingCode>): String {
        return Uri.encode(json.encodeToString(value))
    }
}
