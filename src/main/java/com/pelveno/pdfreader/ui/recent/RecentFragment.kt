package com.pelveno.pdfreader.ui.recent

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.common.BottomToolType
import com.pelveno.pdfreader.databinding.FragmentBookmarksBinding
import com.pelveno.pdfreader.databinding.FragmentRecentBinding
import com.pelveno.pdfreader.ui.bookmarks.BookmarksFragment

/**
 * Recent tab: the bookmarks host with the recently viewed files. fragment_recent has no sort
 * button (the list is ordered by view time), so the host's sort view is a detached one.
 */
class RecentFragment : BookmarksFragment(
    BottomToolType.RECENT, "action.init.recent", R.string.main_bottom_recent, R.id.navigation_recent
) {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBookmarksBinding =
        FragmentRecentBinding.inflate(inflater, container, false).run {
            // Positional arguments must follow the order of the binding constructor's parameters;
            // a swap of two views of the same type still compiles. The new ImageView takes the
            // sort button's place and is never added to the layout.
            FragmentBookmarksBinding(
                rootView, defaultTitleParent, homePageParent, homeViewPager, notPermissionView, searchView,
                selectBottomBtnParent, selectDeleteView, selectShareView, selectTitleView, selectView,
                ImageView(root.context), tabLayout, tabLayoutParent, titleView
            )
        }
}
