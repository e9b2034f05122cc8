package io.appmetrica.analytics.remotepermissions.impl

import io.appmetrica.analytics.coreapi.internal.data.ProtobufConverter

class c_2 : ProtobufConverter<a_2, f_2> {

    /**
     * Strings are encoded as UTF-8 bytes, the charset used when decoding.
     */
    fun a(model: a_2): f_2 {
        return f_2().apply {
            this.a = model.a.map { it.toByteArray() }.toTypedArray()
        }
    }

    override fun fromModel(value: a_2): f_2 = a(value)

    override fun toModel(value: f_2): a_2 = a(value)

    /**
     * A null array decodes to an empty set, and duplicate strings collapse into one.
     */
    fun a(proto: f_2): a_2 {
        return a_2(
            proto.a?.map { String(it, Charsets.UTF_8) }?.toSet() ?: emptySet()
        )
    }
}
