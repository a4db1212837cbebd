// Stand-in for the sign-in SDK's serializable date-time wrapper (ru.evtatia.sdk.auth.api.deserializer).
package ru.evtatia.sdk.auth.api.deserializer

import java.time.OffsetDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json

/** An OffsetDateTime written as its ISO-8601 text. */
@Serializable(with = WrappedOffsetDateTimeSerializer::class)
data class WrappedOffsetDateTime(val value: OffsetDateTime) {
    companion object {
        fun nullableFromString(json: Json, text: String): WrappedOffsetDateTime? =
            json.decodeFromString(serializer().nullable, text)
    }
}

object WrappedOffsetDateTimeSerializer : KSerializer<WrappedOffsetDateTime> {
    override val descriptor = PrimitiveSerialDescriptor("WrappedOffsetDateTime", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: WrappedOffsetDateTime) = encoder.encodeString(value.value.toString())
    override fun deserialize(decoder: Decoder) = WrappedOffsetDateTime(OffsetDateTime.parse(decoder.decodeString()))
}
