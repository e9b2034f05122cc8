/*
 * Empty view model supplying PdfPageFragment's view-model type.
 */
package com.pelveno.pdfreader.ui.pdf.page

import com.pelveno.pdfreader.ui.base.BaseViewModel

class PdfPageViewModel : BaseViewModel() {

}
