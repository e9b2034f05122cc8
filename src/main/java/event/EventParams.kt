package event

import analytics.keys.FileType

/**
 * Parameter values of the reader's events.
 */
object EventParams {
    /** The reader's "type": the PDF file type (the PDF tab's type). */
    fun readerType(): Int = FileType.first
}
