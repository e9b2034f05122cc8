/*
 * Sorts PdfFileItem newest first by passing fileDate to compareValues in swapped order.
 */
package com.pelveno.pdfreader.manager

import com.pelveno.pdfreader.item.PdfFileItem
import java.util.Comparator

class FileDateDescendingComparator : Comparator<PdfFileItem> {
    override fun compare(o1: PdfFileItem, o2: PdfFileItem): Int {
        return compareValues(o2.fileDate, o1.fileDate)
    }

}
