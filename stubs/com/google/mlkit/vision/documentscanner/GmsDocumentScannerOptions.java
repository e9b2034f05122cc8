/*
 * Stand-in for ML Kit's document scanner options (com.google.mlkit.vision.documentscanner), which
 * is not served here. Only the members the app calls; the constants have ML Kit's published values.
 * The scanner itself is GmsDocumentScanningStubActivity.
 */
package com.google.mlkit.vision.documentscanner;

public class GmsDocumentScannerOptions {

    public static final int SCANNER_MODE_FULL = 1;
    public static final int SCANNER_MODE_BASE_WITH_FILTER = 2;
    public static final int SCANNER_MODE_BASE = 3;

    public static final int RESULT_FORMAT_JPEG = 101;
    public static final int RESULT_FORMAT_PDF = 102;

    /**
     * Scanner mode and gallery switch are stored, but the stub scanner reads only the result
     * formats. ML Kit's scanner uses both to pick its features and to allow gallery import.
     */
    final int scannerMode;
    final int[] resultFormats;
    final boolean galleryImportAllowed;

    private GmsDocumentScannerOptions(Builder builder) {
        scannerMode = builder.scannerMode;
        resultFormats = builder.resultFormats;
        galleryImportAllowed = builder.galleryImportAllowed;
    }

    boolean wantsPdf() {
        for (int format : resultFormats) {
            if (format == RESULT_FORMAT_PDF) return true;
        }
        return false;
    }

    public static class Builder {
        private int scannerMode = SCANNER_MODE_FULL;
        private int[] resultFormats = {RESULT_FORMAT_JPEG};
        private boolean galleryImportAllowed = false;

        public Builder setScannerMode(int scannerMode) {
            this.scannerMode = scannerMode;
            return this;
        }

        public Builder setResultFormats(int resultFormat, int... moreFormats) {
            int[] formats = new int[moreFormats.length + 1];
            formats[0] = resultFormat;
            System.arraycopy(moreFormats, 0, formats, 1, moreFormats.length);
            this.resultFormats = formats;
            return this;
        }

        public Builder setGalleryImportAllowed(boolean allowed) {
            this.galleryImportAllowed = allowed;
            return this;
        }

        public GmsDocumentScannerOptions build() {
            return new GmsDocumentScannerOptions(this);
        }
    }
}
