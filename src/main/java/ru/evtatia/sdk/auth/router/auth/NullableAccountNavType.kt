/*
 * Carries an optional Account as a navigation argument, encoded as JSON through
 * Account.serializer().nullable. Null survives both the Bundle and the route-string round trips as
 * the literal null.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.Account

class NullableAccountNavType(private val json: Json.Default) :
    NavType<Account?>(isNullableAllowed = true) {

    override fun put(bundle: Bundle, key: String, value: Account?) {
        bundle.putString(key, json.encodeToString(Account.serializer().nullable, value))
    }

    /**
     * A missing key also yields null, so callers cannot tell it apart from an explicit null.
     */
    override fun get(bundle: Bundle, key: String): Account? =
        bundle.getString(key)?.let { json.decodeFromString(Account.serializer().nullable, it) }

    override fun parseValue(value: String): Account? = json.decodeFromString(
        Account.serializer().nullable, Uri.decode(value)
    )

    /**
     * Percent-encoding keeps JSON punctuation from breaking the route string.
     */
    override fun serializeAsValue(value: Account?): String =
        Uri.encode(json.encodeToString(Account.serializer().nullable, value))
}
