/*
 * Turns lists of Account into JSON text and back, so they can be passed as a navigation argument
 * either in a Bundle or inside a route string. Bundle entries hold plain JSON through put and get,
 * while route values are URI-encoded after encoding and URI-decoded before parsing.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle

import androidx.navigation.NavType

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

import ru.evtatia.sdk.auth.api.model.Account

/**
 * Custom [NavType] for passing List[Account] objects as navigation arguments.
 */
internal class AccountListNavType(
    private val json: Json.Default,
) : NavType<List<Account>>(isNullableAllowed = false) {

    override fun get(bundle: Bundle, key: String): List<Account>? {
        // A missing key gives null without any parsing, and the nullable serializer also turns a
        // stored JSON null into null.
        return bundle.getString(key)?.let { string ->
            json.decodeFromString(
                deserializer = ListSerializer(Account.serializer()).nullable,
                string = string,
            )
        }
    }

    override fun parseValue(value: String): List<Account> {
        return json.decodeFromString(
            deserializer = ListSerializer(Account.serializer()),
            string = Uri.decode(value),
        )
    }

    override fun put(bundle: Bundle, key: String, value: List<Account>) {
        bundle.putString(key, json.encodeToString(ListSerializer(Account.serializer()), value))
    }

    override fun serializeAsValue(value: List<Account>): String {
        // Uri.encode escapes quotes, slashes and other reserved characters in the JSON, so the
        // text fits inside a route.
        return Uri.encode(json.encodeToString(ListSerializer(Account.serializer()), value))
    }
}
