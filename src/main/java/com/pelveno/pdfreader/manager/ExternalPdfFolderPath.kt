/*
 * Builds a fixed folder path under the external storage root each time it is invoked.
 */
package com.pelveno.pdfreader.manager

import android.os.Environment

object ExternalPdfFolderPath : () -> String {
    override fun invoke(): String {
        return Environment.getExternalStorageDirectory().path + "/com.docuscanpdf.reader"
    }

}
