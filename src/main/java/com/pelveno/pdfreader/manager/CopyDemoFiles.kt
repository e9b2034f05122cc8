package com.pelveno.pdfreader.manager

import android.media.MediaScannerConnection
import com.pelveno.pdfreader.ui.base.PdfApplication

/**
 * The scan listener fires once per scanned path, so copyCallback runs up to four times.
 */
fun copyDemoFiles(filePath: String, copyCallback: () -> Unit) {
    PdfManager.copyAssetsFolder(
        PdfApplication.sInstance,
        "Example",
        PdfManager.NEW_PDF_FILE_PARENT_PATH
    )
    // These demo paths are built from filePath and must match the names inside the "Example"
    // assets folder.
    val filePathArray = arrayOf(
        "$filePath/DEMO.pdf",
        "$filePath/DEMO.docx",
        "$filePath/DEMO.pptx",
        "$filePath/DEMO.xlsx"
    )

    MediaScannerConnection.scanFile(
        PdfApplication.sInstance,
        filePathArray,
        null
    ) { _, _ ->
        copyCallback()
    }
}
