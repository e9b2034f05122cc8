/*
 * Stores a chosen language and country in preferences as one string, and rebuilds the fixed list
 * of selectable languages with exactly one entry marked as selected. saveLanguage writes the
 * "language" key that getSavedLanguage reads back and splits. getAvailableLanguages uses that
 * saved pair to flag the matching entry, or the first entry (English, en/US) when nothing is saved
 * or nothing matches.
 */
package app.language

import com.pelveno.pdfreader.utils.PrefsHelper

import java.io.File
import java.util.Locale

object LanguageManager {
    fun saveLanguage(languageBean: LanguageBean) {
        // The two codes are joined by File.separator, so with "/" as the separator, German is
        // stored as "de/DE".
        PrefsHelper.putString3("language", languageBean.language+File.separator+languageBean.country)
    }

    fun getAvailableLanguages(): List<LanguageBean> {
        val languageList: ArrayList<LanguageBean> = arrayListOf(
            LanguageBean("English", "en", "US"),
            LanguageBean("العربية", "ar", "EG"),
            LanguageBean("čeština", "cs", "CZ"),
            LanguageBean("Dansk", "da", "DK"),
            LanguageBean("Deutsch", "de", "DE"),
            LanguageBean("Ελληνικά", "el", "GR"),
            LanguageBean("Español", "es", "ES"),
            LanguageBean("แบบไทย", "th", "TH"),
            LanguageBean("Suomi", "fi", "FI"),
            LanguageBean("Filipino", "tl", "PH"),
            LanguageBean("Français", "fr", "FR"),
            LanguageBean("Magyar", "hu", "HU"),
            LanguageBean("Bahasa lndonesia", "id", "ID"),
            LanguageBean("ltaliano", "it", "IT"),
            LanguageBean("日本語", Locale.JAPAN.language, Locale.JAPAN.country),
            LanguageBean("한국어", Locale.KOREA.language, Locale.KOREA.country),
            LanguageBean("Melay", "ms", "MY"),
            LanguageBean("Norsk", "no", "NO"),
            LanguageBean("Nederlands", "nl", "NL"),
            LanguageBean("Polski", "pl", "PL"),
            LanguageBean("Portugués", "pt", "PT"),
            LanguageBean("Română", "ro", "RO"),
            LanguageBean("Svenska", "sv", "SE"),
            LanguageBean("Gaeilge", "ga", "IE"),
            LanguageBean("Türkçe", "tr", "TR"),
            LanguageBean("简体中文", "zh", "CN"),
            LanguageBean("繁体中文", "zh", "TW"),
            LanguageBean("Tiếng Việt", "vi", "VN")
        )
        // Every call builds fresh beans with isSelect false, so the flag set below is the only one
        // set in the returned list.
        val savedLanguage: LanguageBean? = getSavedLanguage()
        if (savedLanguage == null) {
            languageList[0].isSelect = true
        } else if (savedLanguage.language == null || savedLanguage.country == null) {
            languageList.first().isSelect = true
        } else {
            var selected: LanguageBean? = null
            for (languageBean in languageList) {
                // Both codes must match, which keeps zh/CN and zh/TW apart; the first match ends
                // the search.
                if (languageBean.language == savedLanguage.language && languageBean.country == savedLanguage.country) {
                    selected = languageBean
                    break
                }
            }
            // A saved pair that is not in the list, such as "xx/YY", falls back to the first
            // entry.
            if (selected == null) {
                languageList.first().isSelect = true
            } else {
                selected.isSelect = true
            }
        }
        return languageList
    }




    /** [getSavedLanguage] read as a property. */
    @get:JvmName("savedLanguage")
    val savedLanguage: LanguageBean? get() = getSavedLanguage()

    fun getSavedLanguage(): LanguageBean? {
        // Stored as "<language><separator><country>"
        val savedLang: CharSequence = PrefsHelper.getString("language", "")
        // "en/US" splits into [en, US]; a value without a separator, such as "en", gives one
        // element, so first() and last() are both "en".
        val savedLangList = savedLang.ifEmpty { "" }.split(File.separator)

        // Only an empty value or one whose first and last parts are both empty, such as "/",
        // counts as nothing saved.
        return if (savedLang.isEmpty() || (savedLangList.first().isEmpty() && savedLangList.last().isEmpty())) {
            null
        } else {
            // The name is left empty because only the codes are stored.
            LanguageBean("", savedLangList.first(), savedLangList.last())
        }
    }
}
