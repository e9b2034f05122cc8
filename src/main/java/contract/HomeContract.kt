package contract

import callback.FileListHost

/**
 * A tab host with a header and a ViewPager2 of list pages (BookmarksFragment and its Home/Recent
 * variants): select mode, the main bottom tabs and the page on screen.
 */
interface HomeContract {

    /** The list page on screen, or null before the pages are built. */
    fun currentFileListHost(): FileListHost?

    fun setMainTabsVisible(isVisible: Boolean)

    /**
     * true enters select mode, false leaves it.
     */
    fun setSelectMode(isShow: Boolean)

    fun bindClickListeners()
}
