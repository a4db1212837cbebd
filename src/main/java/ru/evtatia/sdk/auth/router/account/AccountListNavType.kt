/*
 * Carries a list of Account values as one navigation argument by turning it into JSON text. put
 * and get keep that text in a Bundle, while serializeAsValue and parseValue carry it inside a
 * route, URI-escaped, and must stay each other's inverse.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.Account

class AccountListNavType(private val json: Json.Default) :
    NavType<List<Account>>(isNullableAllowed = false) {
    override fun get(bundle: Bundle, key: String): List<Account>? {
        // A missing key gives null rather than an error.
        return bundle.getString(key)?.let {
            json.decodeFromString<List<Account>?>(it)
        }
    }

    override fun parseValue(value: String): List<Account> = json.decodeFromString(Uri.decode(value))

    override fun put(bundle: Bundle, key: String, value: List<Account>) {
        bundle.putString(key, json.encodeToString(value))
    }

    override fun serializeAsValue(value: List<Account>): String {
        return Uri.encode(json.encodeToString(value))
    }
}
