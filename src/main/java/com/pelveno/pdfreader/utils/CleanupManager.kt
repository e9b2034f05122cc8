package com.pelveno.pdfreader.utils

import com.pelveno.pdfreader.ui.base.PdfApplication
import java.io.File

/**
 * Clears what the scan flow leaves in the app's cache: the document scanner writes each scan under
 * cache/mlkit_docscan_ui_client, a kept scan is moved to Documents and a cancelled one deleted, so
 * files still there at start-up belong to scans that never finished.
 */
object CleanupManager {
    fun cleanUp() {
        // The delete runs on its own thread so its disk work does not block the caller; cleanUp
        // returns at once. A missing folder is not an error.
        Thread {
            File(PdfApplication.instance.cacheDir, "mlkit_docscan_ui_client").deleteRecursively()
        }.start()
    }
}
