/*
 * Starts the ML Kit document scanner as soon as the activity is created and handles the PDF it
 * returns. After a successful scan a rename dialog opens. Confirming saves the file under the new
 * name, starts a media scan, puts the item on the app-wide view model and opens PDFReaderActivity.
 * Cancelling the dialog deletes the scanned file. A cancelled scan, a failed scan or a missing PDF
 * finishes the activity. scannerLauncher must be registered before startDocumentScan runs, because
 * the scanner's success listener launches it.
 */
package com.pelveno.pdfreader.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import analytics.keys.AdConfig
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.pelveno.pdfreader.utils.ActivityTracker
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.EventTracker
import com.pelveno.pdfreader.utils.startActivityForResultWithBundle
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ScanPDFActivity : AppCompatActivity() {
  companion object {

    /**
     * No extras are passed, because onCreate starts the scan by itself.
     */
    fun start(context: Context) {
          val intent = Intent(context, ScanPDFActivity::class.java)
          context.startActivity(intent)
    }
  }

  /**
   * Assigned in onCreate, because activity-result launchers have to be registered before the
   * activity reaches STARTED.
   */
  lateinit var scannerLauncher: ActivityResultLauncher<IntentSenderRequest>


    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The portrait lock applies on every API level except 26 (Oreo).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        // Paired with the unregister call in onDestroy.
        ActivityTracker.register(this)
        scannerLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            processScanResult(result)
        }

        // Called after scannerLauncher is assigned, so the success listener always finds it
        // initialised.
        startDocumentScan()
    }

    override fun onDestroy() {
        ActivityTracker.unregister(this)
        super.onDestroy()
    }

    fun processScanResult(activityResult:ActivityResult) {
        val resultCode = activityResult.resultCode
        val result = GmsDocumentScanningResult.fromActivityResultIntent(activityResult.data)

        if (resultCode == Activity.RESULT_OK && result != null) {
            // The PDF is read as a file-system path taken from its URI. The value is null when the
            // result holds no PDF, and that case just finishes the activity.
            val fileUri = result.pdf?.uri?.path
            if (fileUri != null) {
                val file = File(fileUri)
                // The item starts out with a generated name, the current time and the file size in
                // bytes. Its name and path are replaced once the renamed copy is saved.
                val fileItem = PdfFileItem(
                    AdItemUtils.generateFileName(),
                    System.currentTimeMillis(),
                    file.length(),
                    fileUri
                )
                // The first lambda runs on confirm and receives the item with the chosen fileName
                // as it. The second lambda runs when the dialog is cancelled.
                AdItemUtils.showRenameScanDialog(this, fileItem, {
                    EventTracker.trackEvent(AdConfig.currentConfig())
                    lifecycleScope.launch {
                        // The new path keeps the scan's directory and extension. For example,
                        // parent "/x/cache", name "Invoice" and extension "pdf" give
                        // "/x/cache/Invoice.pdf".
                        val newFilePath = file.parent!! + File.separator + it.fileName+"."+file.extension
                        val saveTask = async { AdItemUtils.loadTextInBackground(newFilePath) }
                        val saveResult = saveTask.await()
                        // A null result from the background save finishes the activity without
                        // opening the reader.
                        if (saveResult!=null) {
                            // The refresh broadcast is sent only after the media scan reports that
                            // it has ended.
                            AdManager2.scanMediaFile(saveResult, onScanFileEnd = {
                                AdManager2.sendRefreshBroadcast()
                            })
                            // postValue hands the item to the shared LiveData before the reader
                            // activity is started.
                            val itemx = PdfApplication.instance.appViewModel.currentItem
                            fileItem.filePath = saveResult
                            fileItem.fileName = File(newFilePath).name
                            itemx.postValue(fileItem)
                            val bundle = Bundle()
                            bundle.putString("from", "from.scan")
                            this@ScanPDFActivity.startActivityForResultWithBundle(
                                PDFReaderActivity::class.java,
                                true,
                                bundle
                            )
                        } else {
                            finish()
                        }
                    }
                }, {
                    // The deletion result is only logged, and the activity finishes whether or not
                    // the delete succeeded.
                    val delete: Boolean = file.delete()
                    Log.i("xx", "isDelete = $delete")
                    finish()
                })
            } else {
                finish()
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // User canceled the flow
            finish()
        } else {
            finish()
        }
    }



    fun startDocumentScan() {
      // The full scanner UI is used, the output is PDF only, and pages can also be picked from the
      // gallery.
      val options = GmsDocumentScannerOptions.Builder()
          .setScannerMode(GmsDocumentScannerOptions.SCANNER_MODE_FULL)
          .setResultFormats(GmsDocumentScannerOptions.RESULT_FORMAT_PDF)
          .setGalleryImportAllowed(true)
          .build()

        val scanner = GmsDocumentScanning.getClient(options)

        // Building the scan intent is asynchronous. On failure the error is shown in a toast and
        // the activity finishes.
        scanner.getStartScanIntent(this)
            .addOnSuccessListener { intentSender ->
                scannerLauncher.launch(
                    IntentSenderRequest.Builder(intentSender).build()
                )
            }
            .addOnFailureListener { e ->
                val message = getString(R.string.scan_error_message, e.message)
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                finish()
            }
    }


}
