/*
 * Lets a BindSocialAccountResult, or null, travel between navigation destinations as JSON text.
 * put and get exchange the plain JSON string through a Bundle. serializeAsValue and parseValue
 * wrap that JSON in Uri encoding so that quotes and braces survive inside a route.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.account.socialAccount.model.BindSocialAccountResult

internal class NullableBindSocialAccountResultNavType(private val json: Json.Default) : NavType<BindSocialAccountResult?>(true) {

    override fun get(bundle: Bundle, key: String): BindSocialAccountResult? {
        // A missing key returns null without decoding anything, and a stored "null" string also
        // decodes to null.
        return bundle.getString(key)?.let {
            json.decodeFromString(BindSocialAccountResult.serializer().nullable, it)
        }
    }

    override fun parseValue(value: String): BindSocialAccountResult? {
        return json.decodeFromString(BindSocialAccountResult.serializer().nullable, Uri.decode(value))
    }

    override fun put(bundle: Bundle, key: String, value: BindSocialAccountResult?) {
        bundle.putString(key, json.encodeToString(BindSocialAccountResult.serializer().nullable, value))
    }

    override fun serializeAsValue(value: BindSocialAccountResult?): String {
        return Uri.encode(json.encodeToString(BindSocialAccountResult.serializer().nullable, value))
    }

}
