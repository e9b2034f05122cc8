package com.pelveno.pdfreader.ui.pdf.split

import com.pelveno.pdfreader.ui.base.BaseViewModel

/**
 * All behavior, including getPdfFileList, comes from BaseViewModel.
 */
class PdfSplitViewModel: BaseViewModel()
