package com.pelveno.pdfreader.ui.pdf.password

import com.pelveno.pdfreader.ui.base.BaseViewModel

/**
 * Has no members of its own; the screen lists the app view model's loaded files.
 */
class PasswordOperationsViewModel : BaseViewModel()
