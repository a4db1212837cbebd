package ru.evtatia.sdk.auth.qrAuth.navigation

import android.net.Uri
import android.os.Bundle
import kotlinx.serialization.json.Json

/** Reads a NavType's string argument from a bundle, after checking the bundle and key given. */
object BundleArgReader {
    @JvmStatic
    fun readArg(bundle: Bundle?, bundleName: String, key: String?, keyName: String, argKey: String): String? {
        requireNotNull(bundle) { "$bundleName must not be null" }
        requireNotNull(key) { "$keyName must not be null" }
        return bundle.getString(argKey)
    }
}

/** Undoes the percent-encoding of a route argument; the result is the JSON the NavType parses. */
object UriArgDecoder {
    @JvmStatic
    fun decode(value: String, expression: String, json: Json): String =
        checkNotNull(Uri.decode(value)) { "$expression must not be null" }
}

/** Checks the arguments of a hand-written destination body and returns its change flags. */
object NavArgsHelper {
    @JvmStatic
    fun checkArgs(changed: Number, scope: Any?, scopeName: String, entry: Any?, entryName: String): Int {
        requireNotNull(scope) { "$scopeName must not be null" }
        requireNotNull(entry) { "$entryName must not be null" }
        return changed.toInt()
    }
}
