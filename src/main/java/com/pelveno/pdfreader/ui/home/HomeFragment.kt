package com.pelveno.pdfreader.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.common.BottomToolType
import com.pelveno.pdfreader.databinding.FragmentBookmarksBinding
import com.pelveno.pdfreader.databinding.FragmentHomeBinding
import com.pelveno.pdfreader.ui.bookmarks.BookmarksFragment

/**
 * Home tab: the bookmarks host with all files. fragment_home holds the same views as
 * fragment_bookmarks, so it is bound with FragmentBookmarksBinding.
 */
class HomeFragment : BookmarksFragment(
    BottomToolType.DOCUMENT, "action.init.tab", R.string.main_bottom_home, R.id.navigation_home
) {

    /**
     * bind() looks every view up by id in the inflated root, so fragment_home must keep each id
     * FragmentBookmarksBinding requires, or bind throws.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBookmarksBinding =
        FragmentBookmarksBinding.bind(FragmentHomeBinding.inflate(inflater, container, false).root)
}
