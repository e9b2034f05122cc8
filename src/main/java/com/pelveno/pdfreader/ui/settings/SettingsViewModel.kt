/*
 * Supplies the settings screen with a fixed list of three entries: language, privacy policy and
 * user agreement, each pairing a menu action code with a label and an icon resource.
 */
package com.pelveno.pdfreader.ui.settings

import androidx.lifecycle.MutableLiveData
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.item.ToolsItem
import com.pelveno.pdfreader.ui.base.BaseViewModel
import com.pelveno.pdfreader.common.PDFFunctionID as MenuActionCodes

class SettingsViewModel : BaseViewModel() {
    val toolsItems = MutableLiveData<List<ToolsItem>>()

    override fun loadData() {
        super.loadData()
        // postValue can be called from any thread, and each loadData call posts a new three-item
        // list to observers.
        toolsItems.postValue(
            listOf(
                ToolsItem(MenuActionCodes.language(), R.string.language, R.drawable.icon_language),
                ToolsItem(MenuActionCodes.privacyPolicy(), R.string.splash_privacy_policy, R.drawable.icon_privacy),
                ToolsItem(MenuActionCodes.userAgreement(), R.string.splash_user_agreement, R.drawable.icon_terms)
            )
        )
    }
}
