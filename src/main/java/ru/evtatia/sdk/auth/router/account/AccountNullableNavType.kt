/*
 * Lets a nullable Account travel as a navigation argument by storing it as JSON text. put and
 * serializeAsValue encode with the nullable serializer, so a null account becomes the literal null
 * and decodes back to null. get decodes whatever string BundleArgReader returns. parseValue first
 * reverses the URI escaping applied by serializeAsValue.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.qrAuth.navigation.BundleArgReader
import ru.evtatia.sdk.auth.qrAuth.navigation.UriArgDecoder

internal class AccountNullableNavType(private val json: Json.Default) :
    NavType<Account?>(isNullableAllowed = true) {
    override fun put(bundle: Bundle, key: String, value: Account?) {
        bundle.putString(key, json.encodeToString(Account.serializer().nullable, value))
    }

    override fun get(bundle: Bundle, key: String): Account? {
        // A null result from readArg is returned as null without parsing.
        return BundleArgReader.readArg(bundle, "bundle", key, "key", key)?.let {
            json.decodeFromString(Account.serializer().nullable, it)
        }
    }

    override fun parseValue(value: String): Account? {
        // Route values arrive escaped, so they are decoded before JSON parsing.
        val decodedValue = UriArgDecoder.decode(value, "decode(...)", json)
        return json.decodeFromString(Account.serializer().nullable, decodedValue)
    }


    override fun serializeAsValue(value: Account?): String {
        // Uri.encode escapes the JSON quotes and braces so the text can sit inside a route.
        return Uri.encode(json.encodeToString(Account.serializer().nullable, value))
    }
}
