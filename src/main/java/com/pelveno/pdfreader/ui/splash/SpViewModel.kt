/*
 * Holds the splash checkbox state, which starts as checked.
 */
package com.pelveno.pdfreader.ui.splash

import androidx.lifecycle.MutableLiveData
import com.pelveno.pdfreader.ui.base.BaseViewModel

class SpViewModel : BaseViewModel() {
    val checked = MutableLiveData<Boolean>(true)
}
