package app.language

/**
 * One selectable language entry; language and country are locale codes, name is the display label.
 */
data class LanguageBean(
    val name: String,
    val language: String,
    val country: String,
    var isSelect: Boolean = false
) {
    // The screens read the same values under these names.
    val displayName: String get() = name
    val languageCode: String get() = language
    val countryCode: String get() = country
    var isSelected: Boolean
        get() = isSelect
        set(value) { isSelect = value }
}
