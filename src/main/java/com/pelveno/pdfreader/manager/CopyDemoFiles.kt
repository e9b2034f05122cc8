/*
 * Copies the "Example" assets via PdfManager, then has the media scanner index four DEMO files
 * under filePath, calling back once all the scans finish.
 */
package com.pelveno.pdfreader.manager

import android.media.MediaScannerConnection
import com.pelveno.pdfreader.ui.base.PdfApplication
import java.util.concurrent.atomic.AtomicInteger

/**
 * The scan listener fires once per scanned path; copyCallback runs after the last one.
 */
fun copyDemoFiles(filePath: String, copyCallback: () -> Unit) {
    PdfManager.copyAssetsFolder(
        PdfApplication.sInstance,
        "Example",
        PdfManager.NEW_PDF_FILE_PARENT_PATH
    )
    val filePathArray = arrayOf(
        "$filePath/DEMO.pdf",
        "$filePath/DEMO.docx",
        "$filePath/DEMO.pptx",
        "$filePath/DEMO.xlsx"
    )

    // Starts at 4; decrementAndGet is atomic, so exactly one scan completion sees zero.
    val remaining = AtomicInteger(filePathArray.size)
    MediaScannerConnection.scanFile(
        PdfApplication.sInstance,
        filePathArray,
        null
    ) { _, _ ->
        if (remaining.decrementAndGet() == 0) copyCallback()
    }
}
