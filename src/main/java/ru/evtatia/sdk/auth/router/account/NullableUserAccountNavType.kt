/*
 * Passes an optional UserAccount as a navigation argument by converting it to JSON. put and get
 * keep the JSON string in a Bundle, while serializeAsValue and parseValue wrap it in URI escaping
 * for routes.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.account.model.UserAccount

class NullableUserAccountNavType(private val json: Json.Default) :
    NavType<UserAccount?>(isNullableAllowed = true) {
    override fun get(bundle: Bundle, key: String): UserAccount? {
        return bundle.getString(key)?.let {
            json.decodeFromString<UserAccount?>(it)
        }
    }

    override fun parseValue(value: String): UserAccount? =
        json.decodeFromString<UserAccount?>(Uri.decode(value))

    override fun put(bundle: Bundle, key: String, value: UserAccount?) {
        // A null account is stored as the JSON literal null and read back as null.
        bundle.putString(key, json.encodeToString(value))
    }

    override fun serializeAsValue(value: UserAccount?): String {
        return Uri.encode(json.encodeToString(value))
    }
}
