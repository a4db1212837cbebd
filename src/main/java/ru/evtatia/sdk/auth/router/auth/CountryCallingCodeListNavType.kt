/*
 * Lets a list of CountryCallingCode values travel as a navigation argument by converting it to
 * JSON with kotlinx.serialization. A Bundle stores the raw JSON string. A route string carries the
 * same JSON percent-encoded with Uri, so serializeAsValue and parseValue must stay exact mirror
 * images of each other.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.CountryCallingCode

class CountryCallingCodeListNavType(private val json: Json.Default) :
    NavType<List<CountryCallingCode>>(isNullableAllowed = false) {

    override fun put(bundle: Bundle, key: String, value: List<CountryCallingCode>) {
        // The list is stored as one JSON array string, so an empty list becomes [] rather than a
        // missing key.
        bundle.putString(key, json.encodeToString(ListSerializer(CountryCallingCode.serializer()), value))
    }

    /**
     * A missing key gives null, and the nullable list serializer turns a stored JSON null into
     * null instead of throwing.
     */
    override fun get(bundle: Bundle, key: String): List<CountryCallingCode>? =
        bundle.getString(key)?.let {
            json.decodeFromString(
                ListSerializer(CountryCallingCode.serializer()).nullable, it
            )
        }

    /**
     * Uri.decode undoes the encoding from serializeAsValue before parsing, and malformed JSON
     * makes decodeFromString throw.
     */
    override fun parseValue(value: String): List<CountryCallingCode> = json.decodeFromString(
        ListSerializer(CountryCallingCode.serializer()), Uri.decode(value)
    )

    override fun serializeAsValue(value: List<CountryCallingCode>): String =
        Uri.encode(json.encodeToString(ListSerializer(CountryCallingCode.serializer()), value))
}
