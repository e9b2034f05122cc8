/*
 * Converts in both directions between a model holding a collection of strings and a protobuf
 * holding an array of byte arrays.
 */
package io.appmetrica.analytics.remotepermissions.impl

import io.appmetrica.analytics.coreapi.internal.data.ProtobufConverter

class c_2 : ProtobufConverter<a, f> {

    fun a(model: a): f {
        return f().apply {
            // Each element is cast to String, so an element of any other type throws
            // ClassCastException; toByteArray encodes in UTF-8.
            this.a = model.a.map { (it as String).toByteArray() }.toTypedArray()
        }
    }

    override fun fromModel(value: a): f = a(value)

    override fun toModel(value: f): a = a(value)

    fun a(proto: f): a {
        // A null array becomes an empty set, and duplicate strings collapse into one entry after
        // UTF-8 decoding.
        return a(
            proto.a?.map { String(it, Charsets.UTF_8) }?.toSet() ?: emptySet<String>()
        )
    }
}
