/*
 * Declares a view model that adds no state or behavior of its own to BaseViewModel.
 */
package com.pelveno.pdfreader.ui.home

import com.pelveno.pdfreader.ui.base.BaseViewModel

class HomeViewModel(

) : BaseViewModel() {

}
