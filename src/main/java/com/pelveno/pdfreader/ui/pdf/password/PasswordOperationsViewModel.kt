package com.pelveno.pdfreader.ui.pdf.password

import com.pelveno.pdfreader.ui.base.BaseViewModel

/**
 * Has no members of its own; allPdfFiles and openedFile come from BaseViewModel.
 */
class PasswordOperationsViewModel : BaseViewModel()
