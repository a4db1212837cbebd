/*
 * Carries an optional CountryCallingCode as a navigation argument by encoding it to JSON with the
 * nullable form of its serializer. Bundles keep the plain JSON string, while routes keep it
 * percent-encoded. A null value round-trips as the literal null in both cases.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.CountryCallingCode

class NullableCountryCallingCodeNavType(private val json: Json.Default) :
    NavType<CountryCallingCode?>(isNullableAllowed = true) {

    override fun put(bundle: Bundle, key: String, value: CountryCallingCode?) {
        bundle.putString(key, json.encodeToString(CountryCallingCode.serializer().nullable, value))
    }

    /**
     * A missing key and a stored JSON null both come back as null.
     */
    override fun get(bundle: Bundle, key: String): CountryCallingCode? =
        bundle.getString(key)?.let {
            json.decodeFromString(
                CountryCallingCode.serializer().nullable, it
            )
        }

    /**
     * Decodes only after Uri.decode, matching the Uri.encode in serializeAsValue.
     */
    override fun parseValue(value: String): CountryCallingCode? = json.decodeFromString(
        CountryCallingCode.serializer().nullable, Uri.decode(value)
    )

    override fun serializeAsValue(value: CountryCallingCode?): String =
        Uri.encode(json.encodeToString(CountryCallingCode.serializer().nullable, value))
}
