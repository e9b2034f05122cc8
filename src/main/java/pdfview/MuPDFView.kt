package pdfview

import com.artifex.mupdfdemo.Annotation

/**
 * One page shown by the reader: text selection, markup, ink drawing and annotation selection act on
 * the page it shows.
 */
interface MuPDFView {
    /**
     * Clears the selection without copying it or marking it up.
     */
    fun deselectText()

    /** Copies the selected text to the clipboard; false when nothing is selected. */
    fun copySelection(): Boolean

    /** Writes the selected text lines into the page as a markup annotation of [type]. */
    fun markupSelection(type: Annotation.Type)

    /** Writes the strokes drawn so far into the page as an ink annotation. */
    fun saveDraw()

    fun deselectAnnotation()

    /**
     * Acts only on the annotation selected on this page.
     */
    fun deleteSelectedAnnotation()

    fun cancelSearch()

    fun releaseResources()
}
