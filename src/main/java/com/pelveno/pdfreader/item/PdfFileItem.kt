/*
 * Describes a PDF file by name, date, length and path, with mutable flags and extras set after
 * construction.
 */
package com.pelveno.pdfreader.item

import android.net.Uri
import analytics.keys.FileType

data class PdfFileItem(
    var fileName: String,
    val fileDate: Long,
    val fileLength: Long,
    var filePath: String,
    var isLocked: Boolean = false
) {
    //是否是广告
    var isAd: Boolean = false

    /**
     * Body properties like this one are left out of the generated equals, hashCode and copy.
     */
    var isSelect: Boolean = false

    var uri: Uri? = null

    //是否是书签
    var isBookmark: Boolean = false

    //是否来自文档管理器
    var isFromDocumentManager: Boolean = false

    //密码
    var password: String = ""

    //分割的文件名
    var splitName: String = ""

    //FileType
    var fileType: Int = FileType.first

    var lastViewTime: Long = 0L
}
