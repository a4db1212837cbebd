/*
 * Carries an optional ApplicationInfo as a navigation argument by turning it into JSON text. A
 * Bundle stores the raw JSON string, while a route holds the same JSON percent-encoded with
 * Uri.encode, so serializeAsValue and parseValue must stay inverses of each other.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.ApplicationInfo

/**
 * Passing true allows the argument to be declared nullable; null is written as the JSON literal
 * null and is read back as null.
 */
internal class NullableApplicationInfoNavType(private val json: Json.Default) : NavType<ApplicationInfo?>(true) {

    override fun get(bundle: Bundle, key: String): ApplicationInfo? {
        return bundle.getString(key)?.let {
            json.decodeFromString(ApplicationInfo.serializer().nullable, it)
        }
    }

    override fun parseValue(value: String): ApplicationInfo? {
        return json.decodeFromString(ApplicationInfo.serializer().nullable, Uri.decode(value))
    }

    override fun put(bundle: Bundle, key: String, value: ApplicationInfo?) {
        bundle.putString(key, json.encodeToString(ApplicationInfo.serializer().nullable, value))
    }

    override fun serializeAsValue(value: ApplicationInfo?): String {
        return Uri.encode(json.encodeToString(ApplicationInfo.serializer().nullable, value))
    }

}
