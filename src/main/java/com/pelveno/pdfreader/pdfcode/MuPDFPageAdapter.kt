/*
 * Adapts a MuPDF document for a list-style reader: one item per page, where each item's id is
 * simply its page index. Every page view shares the same core and the same event callback.
 */
package com.pelveno.pdfreader.pdfcode

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.artifex.mupdfdemo.MuPDFCore

/**
 * One MuPDFPageView per page of [core]; what happens on a page is reported to [onPageEvent].
 */
class MuPDFPageAdapter(
    private val context: Context,
    private val onPageEvent: (PageEvent) -> Unit,
    private val core: MuPDFCore
) : BaseAdapter() {

    /**
     * The page count is read from the core on every call.
     */
    override fun getCount(): Int = core.countPages()

    override fun getItem(position: Int): Any = position

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled MuPDFPageView is reused; setPage resets its selection, ink and bitmap and
        // starts a new render, so nothing from the previous page remains. Any other kind of
        // convertView is ignored and a new view is created.
        val view = convertView as? MuPDFPageView ?: MuPDFPageView(context, core, onPageEvent)
        view.setPage(position)
        return view
    }
}
