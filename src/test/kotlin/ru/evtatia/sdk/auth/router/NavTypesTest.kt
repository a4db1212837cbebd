/*
 * Round-trips the listed NavType classes from the router.auth and router.account packages under
 * Robolectric, which supplies a working Bundle. For each type it checks that isNullableAllowed
 * matches whether null is among its values. It checks that every value survives serializeAsValue
 * then parseValue, and put then get on a Bundle, and that get on an empty Bundle gives null. The
 * sample values hold characters that have a meaning in routes, such as &, ?, #, %, / and quotes.
 */
package ru.evtatia.sdk.auth.router

import android.os.Bundle
import androidx.navigation.NavType
import java.time.OffsetDateTime
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.account.socialAccount.model.BindSocialAccountResult
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.ErrorContactTechnicalSupport
import ru.evtatia.sdk.auth.api.model.ErrorMessage

@RunWith(RobolectricTestRunner::class)
class NavTypesTest {
    @Test
    fun everyRegisteredNavTypeRoundTripsThroughRouteAndBundle() {
        // The default Json instance, shared by every type under test.
        val j = Json
        val time = WrappedOffsetDateTime(OffsetDateTime.parse("2026-01-02T03:04:05+03:00"))
        // The country names contain an ampersand, quotes, a slash and a question mark, so the
        // string form must carry them intact.
        val codes = listOf(CountryCallingCode("+7", "RU & \"KZ\""), CountryCallingCode("+375", "BY/1?"))
        val code = codes[1]
        val account = Account("a/1", "name with spaces & %")
        val accounts = listOf(account, Account("a2", "two"))
        val user = UserAccount("u?1", "nick #1", "a@b.c", "+7900")
        // One of each error kind the types must carry; each must come back equal to the value that
        // went in.
        val errors = listOf(ErrorContactTechnicalSupport("call us"), ErrorMessage("bad & wrong"))
        // each NavType with the values it must carry; null is listed for the nullable ones
        val cases: List<Pair<NavType<*>, List<Any?>>> = listOf(
            ru.evtatia.sdk.auth.router.auth.CountryCallingCodeListNavType(j) to listOf(codes, emptyList<CountryCallingCode>()),
            ru.evtatia.sdk.auth.router.auth.NullableCountryCallingCodeNavType(j) to listOf(code, null),
            ru.evtatia.sdk.auth.router.auth.NullableOffsetDateTimeNavType(j) to listOf(time, null),
            ru.evtatia.sdk.auth.router.auth.EmailEnterOffsetDateTimeNavType(j) to listOf(time, null),
            ru.evtatia.sdk.auth.router.auth.OffsetDateTimeNavType(j) to listOf(time),
            ru.evtatia.sdk.auth.router.auth.PasswordCreateOffsetDateTimeNavType(j) to listOf(time, null),
            ru.evtatia.sdk.auth.router.auth.NullableAccountNavType(j) to listOf(account, null),
            ru.evtatia.sdk.auth.router.auth.PasswordEnterOffsetDateTimeNavType(j) to listOf(time),
            ru.evtatia.sdk.auth.router.auth.LoginEnterOffsetDateTimeNavType(j) to listOf(time),
            ru.evtatia.sdk.auth.router.auth.WrappedOffsetDateTimeNavType(j) to listOf(time),
            ru.evtatia.sdk.auth.router.auth.AccountListNavType(j) to listOf(accounts),
            ru.evtatia.sdk.auth.router.auth.NullableWrappedOffsetDateTimeNavType(j) to listOf(time, null),
            ru.evtatia.sdk.auth.router.auth.NullableBindSocialAccountResultNavType(j) to listOf(BindSocialAccountResult(OauthServiceProvider.VK, true), null),
            ru.evtatia.sdk.auth.router.auth.NullableApplicationInfoNavType(j) to listOf(ApplicationInfo("game & co"), null),
            ru.evtatia.sdk.auth.router.auth.ProcessErrorNavType(j) to errors,
            ru.evtatia.sdk.auth.router.auth.OauthNotFoundProcessErrorNavType(j) to errors,
            ru.evtatia.sdk.auth.router.account.NullableUserAccountNavType(j) to listOf(user, null),
            ru.evtatia.sdk.auth.router.account.CountryCallingCodeListNavType(j) to listOf(codes, emptyList<CountryCallingCode>()),
            ru.evtatia.sdk.auth.router.account.NullableCountryCallingCodeNavType(j) to listOf(code, null),
            ru.evtatia.sdk.auth.router.account.PhoneEnterOffsetDateTimeNavType(j) to listOf(time, null),
            ru.evtatia.sdk.auth.router.account.EmailEnterOffsetDateTimeNavType(j) to listOf(time, null),
            ru.evtatia.sdk.auth.router.account.EmailConfirmOffsetDateTimeNavType(j) to listOf(time),
            ru.evtatia.sdk.auth.router.account.OffsetDateTimeNullableNavType(j) to listOf(time, null),
            ru.evtatia.sdk.auth.router.account.AccountNullableNavType(j) to listOf(account, null),
            ru.evtatia.sdk.auth.router.account.OffsetDateTimeNavType(j) to listOf(time),
            ru.evtatia.sdk.auth.router.account.OffsetDateTimeJsonNavType(j) to listOf(time),
            ru.evtatia.sdk.auth.router.account.PhoneConfirmOffsetDateTimeNavType(j) to listOf(time),
            ru.evtatia.sdk.auth.router.account.AccountListNavType(j) to listOf(accounts, emptyList<Account>()),
            ru.evtatia.sdk.auth.router.account.NullableOffsetDateTimeNavType(j) to listOf(time, null),
            ru.evtatia.sdk.auth.router.account.ProcessErrorNavType(j) to errors,
        )
        for ((navType, values) in cases) {
            // The cast lets values of every listed kind be passed; each list holds values only for
            // its own type.
            @Suppress("UNCHECKED_CAST") val type = navType as NavType<Any?>
            // The full class name labels each failure, because some simple names, such as
            // CountryCallingCodeListNavType, occur in both packages.
            val name = navType.javaClass.name
            // Types whose list holds null must allow null, and the others must not.
            // OffsetDateTimeNavType lists only time, so its isNullableAllowed must be false.
            assertEquals(name, values.contains(null), type.isNullableAllowed)
            for (value in values) {
                // serializeAsValue gives the string placed in a route, and parseValue must read it
                // back as an equal value, null included for nullable types.
                assertEquals(name, value, type.parseValue(type.serializeAsValue(value)))
                val bundle = Bundle()
                // The Bundle path is checked on its own, because put and get are separate from the
                // string form.
                type.put(bundle, "arg", value)
                assertEquals(name, value, type.get(bundle, "arg"))
            }
            // An absent key must read as null for every type, including the non-nullable ones.
            assertEquals(name, null, type.get(Bundle(), "arg"))
        }
    }
}
