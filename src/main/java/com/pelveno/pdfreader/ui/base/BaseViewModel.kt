package com.pelveno.pdfreader.ui.base

import androidx.lifecycle.ViewModel

/**
 * Base of the screens' view models. [loadData] is called by the screen that owns the view model
 * once its views are set up (through the screen's initData).
 */
abstract class BaseViewModel : ViewModel() {

    /**
     * Default loads nothing; screens with data override it.
     */
    open fun loadData() {}
}
