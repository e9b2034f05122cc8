package app.language

/**
 * One selectable language entry; language and country are locale codes, name is the display label.
 */
data class LanguageBean(
    val name: String,
    val language: String,
    val country: String,
    var isSelect: Boolean = false
)
