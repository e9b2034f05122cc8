/*
 * Declares the fragment's view model, adding nothing to BaseViewModel's behaviour.
 */
package com.pelveno.pdfreader.ui.bookmarks

import com.pelveno.pdfreader.ui.base.BaseViewModel

class BookmarksViewModel : BaseViewModel()
