/*
 * Stand-in for ML Kit's scan result (not served here): read back from the result intent that
 * GmsDocumentScanningStubActivity sets. Only the PDF part the app calls.
 */
package com.google.mlkit.vision.documentscanner;

import android.content.Intent;
import android.net.Uri;

public class GmsDocumentScanningResult {

    private final Pdf pdf;

    private GmsDocumentScanningResult(Pdf pdf) {
        this.pdf = pdf;
    }

    /** Null when the intent carries no scan result (e.g. a cancelled scan). */
    public static GmsDocumentScanningResult fromActivityResultIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(GmsDocumentScanningStubActivity.EXTRA_PAGE_COUNT)) {
            return null;
        }
        Uri uri = intent.getParcelableExtra(GmsDocumentScanningStubActivity.EXTRA_PDF_URI);
        int pageCount = intent.getIntExtra(GmsDocumentScanningStubActivity.EXTRA_PAGE_COUNT, 0);
        // Unlike ML Kit, no per-page images come back; only the PDF does.
        return new GmsDocumentScanningResult(uri == null ? null : new Pdf(uri, pageCount));
    }

    /** The scanned pages as one PDF, or null when no PDF was asked for. */
    public Pdf getPdf() {
        return pdf;
    }

    public static class Pdf {
        private final Uri uri;
        private final int pageCount;

        Pdf(Uri uri, int pageCount) {
            this.uri = uri;
            this.pageCount = pageCount;
        }

        public Uri getUri() {
            return uri;
        }

        public int getPageCount() {
            return pageCount;
        }
    }
}
