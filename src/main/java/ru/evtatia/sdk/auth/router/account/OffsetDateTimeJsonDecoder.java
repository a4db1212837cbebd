/*
 * Decodes a JSON string into a nullable WrappedOffsetDateTime through the companion's serializer
 * wrapped by getNullable, so a JSON null gives null, while malformed input throws from
 * decodeFromString.
 */
package ru.evtatia.sdk.auth.router.account;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;

import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime;

public abstract class OffsetDateTimeJsonDecoder {
    public static Object decodeNullableFromString(WrappedOffsetDateTime.Companion companion, Json.Default json, String value) {
        return json.decodeFromString(BuiltinSerializersKt.getNullable(companion.serializer()), value);
    }
}
