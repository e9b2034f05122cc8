/*
 * Stand-in for ML Kit's GmsDocumentScanning entry point (not served here): hands out a scanner
 * for the given options.
 */
package com.google.mlkit.vision.documentscanner;

public final class GmsDocumentScanning {

    private GmsDocumentScanning() {}

    public static GmsDocumentScanner getClient(GmsDocumentScannerOptions options) {
        return new GmsDocumentScanner(options);
    }
}
