package pdfview

/**
 * Callbacks of the reader view.
 */
interface ReaderListener {
    /**
     * The argument is the index of the page now shown.
     */
    fun onPageChanged(onPageSelected: Int)

    fun onHit(linkInfo: HitType)

    fun onTap()

    fun onMotion()
}
