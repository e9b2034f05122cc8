/*
 * Factory callback that builds a new thumbnail adapter on every call.
 */
package com.pelveno.pdfreader.ui.pdf

import com.pelveno.pdfreader.adapter.PdfPageThumbnailAdapter

object ThumbnailAdapterProvider : () -> PdfPageThumbnailAdapter {

    override fun invoke(): PdfPageThumbnailAdapter = PdfPageThumbnailAdapter()
}
