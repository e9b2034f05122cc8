package pdfview

/**
 * Start and end of a stroke drawn on a page.
 */
interface OnPdfDrawListener {
    /**
     * Called once per stroke: start when it begins, end when it is finished.
     */
    fun onDrawStart()

    fun onDrawEnd()
}
