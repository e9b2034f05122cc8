package com.pelveno.pdfreader.ui.pdf.split

import com.pelveno.pdfreader.ui.base.BaseViewModel

/**
 * No state of its own; the screen lists the app view model's loaded files.
 */
class PdfSplitViewModel: BaseViewModel()
