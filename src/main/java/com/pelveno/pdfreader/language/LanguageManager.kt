/*
 * Saves the chosen language in shared preferences as language and country joined by
 * File.separator, then reads it back to mark the matching entry in a fixed list. changeLanguage
 * writes the value that getLocalLanguage parses and getLanguageList selects from.
 */
package com.pelveno.pdfreader.language

import com.pelveno.pdfreader.utils.SharedPreferencesHelper
import java.io.File
import java.util.Locale

object  LanguageManager{
    /**
     * For example, language "de" with country "DE" is saved as "de/DE" where File.separator is
     * "/".
     */
    fun changeLanguage(languageBean: LanguageBean){
        SharedPreferencesHelper.saveString("language", "${languageBean.language}${File.separator}${languageBean.country}")
    }

    /**
     * Builds a new list on every call, so the isSelect flag never carries over between calls.
     */
    fun getLanguageList(): List<LanguageBean> {
        val languageList = arrayListOf(
            LanguageBean("\u0627\u0644\u0635\u064a\u0646", "ar", "EG"),
            LanguageBean("Bahasa lndonesia", "id", "ID"),
            LanguageBean("\u010de\u0161tina", "cs", "CZ"),
            LanguageBean("Deutsch", "de", "DE"),
            LanguageBean("English", "en", "US"),
            LanguageBean("Espa\u00f1ol", "es", "ES"),
            LanguageBean("Francais", "fr", "FR"),
            LanguageBean("ltaliano", "it", "IT"),
            LanguageBean("Melay", "ms", "MY"),
            LanguageBean("Nederlands", "nl", "NL"),
            LanguageBean("Portugu\u00e9s", "pt", "PT"),
            LanguageBean("Ti\u00e9ng Viet", "vi", "VN"),
            LanguageBean("T\u00fcrkiye", "tr", "TR"),
            LanguageBean("\u7e41\u4f53\u4e2d\u6587", "zh", "TW"),
            LanguageBean("\u7b80\u4f53\u4e2d\u6587", "zh", "CN"),
            LanguageBean("\u65e5\u672c\u8a9e", Locale.JAPAN.language, Locale.JAPAN.country),
            LanguageBean("\ud55c\uad6d\uc5b4", Locale.KOREA.language, Locale.KOREA.country),
            )
        val locale = getLocalLanguage()
        if (locale == null){
            // With nothing stored, the first entry is marked.
            languageList.first().isSelect = true
        }else{
            // first throws NoSuchElementException if the stored pair matches no entry.
            val currentLanguageBean = languageList.first { it.language == locale.language && it.country == locale.country }
            currentLanguageBean.isSelect = true
        }

        return languageList
    }

    fun getLocalLanguage(): LanguageBean? {
        val result = SharedPreferencesHelper.getString("language", "")
        val localLanguage = result.ifEmpty { "" }
        // Stored as "language<separator>country"
        val localLanguageList = localLanguage.split(File.separator)
        if (localLanguage.isEmpty() || (localLanguageList.first().isEmpty() && localLanguageList.last().isEmpty())) {
            return null
        }
        // A value with no separator splits into one element, so "en" yields language "en" and
        // country "en". The returned bean's name is empty.
        return LanguageBean("", localLanguageList.first(), localLanguageList.last())

    }
}
