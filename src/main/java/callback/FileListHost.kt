package callback

import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.BaseFragment

/**
 * A list page inside a tab host (BookmarksFragment and its Home/Recent variants): the host's select
 * mode, select-all and batch actions reach the page through this. PdfListFragment and
 * OtherFileListFragment implement it.
 */
interface FileListHost {

    /** Called with true when every file row is selected, false when one is not. */
    var selectAllCallback: (Boolean) -> Unit

    fun getHostFragment(): BaseFragment<*, *>

    fun selectAll(isSelectAll: Boolean)

    fun setBatchSelectMode(enabled: Boolean)

    fun selectedFiles(): List<PdfFileItem>

    val isListEmpty: Boolean

    /** True while the page's list has not arrived yet. */
    fun isLoading(): Boolean

    /**
     * Returns whatever callback is set at call time. A later setOnSelectAllListener changes what
     * this returns.
     */
    fun selectAllListener(): (Boolean) -> Unit = selectAllCallback

    /**
     * Replaces the callback; only one listener is held at a time.
     */
    fun setOnSelectAllListener(listener: (Boolean) -> Unit) {
        selectAllCallback = listener
    }
}
