/*
 * Builds the language list for the picker and the locale it is compared against. currentLocale is
 * resolved once, and loadLanguages marks and reorders entries against it before posting them to
 * languageList.
 */
package com.pelveno.pdfreader.ui.language

import androidx.lifecycle.MutableLiveData
import com.pelveno.pdfreader.ui.base.BaseViewModel
import com.pelveno.pdfreader.ui.base.PdfApplication
import app.language.LanguageBean
import app.language.LanguageManager
import java.util.Locale

class LanguageViewModel : BaseViewModel() {

    val languageList = MutableLiveData<List<LanguageBean>>()

    /**
     * Uses the saved language if there is one, otherwise the device's first configured locale,
     * falling back to the older single locale field if that read fails.
     */
    val currentLocale: Locale by lazy {
        if (LanguageManager.getSavedLanguage() == null) {
            kotlin.runCatching {
                PdfApplication.instance.resources.configuration.locales.get(0)
            }.getOrElse {
                PdfApplication.instance.resources.configuration.locale
            }
        } else {
            LanguageManager.getSavedLanguage()?.let {
                Locale(it.languageCode, it.countryCode)
            } ?: Locale("en", "US")
        }
    }

    /**
     * Marks entries whose language and country match currentLocale. If none match, the first entry
     * is selected; otherwise the first match is moved to the top, so [en, fr*, de] becomes [fr,
     * en, de].
     */
    fun loadLanguages() {
        val list = LanguageManager.getAvailableLanguages().map {
            val significant = Locale(it.languageCode, it.countryCode)
            it.isSelected = significant.language == currentLocale.language && significant.country == currentLocale.country
            it
        }.toMutableList()
        val currentLanguage = list.firstOrNull {
            it.isSelected
        }
        if (currentLanguage == null) {
            list.first().isSelected = true
        } else {
            list.remove(currentLanguage)
            list.add(0, currentLanguage)
        }
        languageList.postValue(list)
    }
}
