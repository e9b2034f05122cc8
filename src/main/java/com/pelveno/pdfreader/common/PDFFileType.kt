/*
 * Assigns the integer codes 1 to 4 to the document kinds PDF, Word, Excel and PPT.
 */
package com.pelveno.pdfreader.common

object PDFFileType {
    val PDF = 1
    val WORD = 2
    val EXCEL = 3
    val PPT = 4
}
