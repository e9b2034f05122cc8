/*
 * Stand-in for ML Kit's document scanner client (not served here). The scan intent starts
 * GmsDocumentScanningStubActivity, which stands for the camera (see there).
 */
package com.google.mlkit.vision.documentscanner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GmsDocumentScanner {

    private final GmsDocumentScannerOptions options;

    GmsDocumentScanner(GmsDocumentScannerOptions options) {
        this.options = options;
    }

    public Task<IntentSender> getStartScanIntent(Activity activity) {
        // Unlike ML Kit, only the PDF choice reaches the scan.
        Intent intent = new Intent(activity, GmsDocumentScanningStubActivity.class)
                .putExtra(GmsDocumentScanningStubActivity.EXTRA_WANTS_PDF, options.wantsPdf());
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forResult(pendingIntent.getIntentSender());
    }
}
