/*
 * Holds one selectable language: display name, locale codes and a mutable selected flag.
 */
package com.pelveno.pdfreader.language

data class LanguageBean(
    val name: String,
    val language: String,
    val country: String,
    var isSelect: Boolean = false,
)
