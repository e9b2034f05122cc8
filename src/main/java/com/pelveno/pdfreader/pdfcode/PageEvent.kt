package com.pelveno.pdfreader.pdfcode

/**
 * Something that happened on the page view of [page], reported through MuPDFPageAdapter's callback.
 */
data class PageEvent(val page: Int, val type: Type) {
    /**
     * TextSelected after a drag touched words; AnnotationChanged after markup, ink or a delete was
     * written to the page.
     */
    enum class Type { TextSelected, AnnotationChanged }
}
