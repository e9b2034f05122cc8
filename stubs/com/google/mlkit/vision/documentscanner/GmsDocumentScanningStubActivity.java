/*
 * Stand-in for ML Kit's scanner screen, which stands for the camera (ML Kit is not served here).
 * It shows nothing: on start it takes the page images from the folder named by the system
 * property "mlkit.docscanner.pages" (.png, .jpg, .jpeg, .webp or .bmp files, in name order, one
 * page each), writes them with pdfbox-android as one PDF under cache/mlkit_docscan_ui_client and
 * finishes with RESULT_OK and the result that GmsDocumentScanningResult reads. With the property
 * unset or no images in the folder it finishes with RESULT_CANCELED, as a cancelled scan does.
 * It needs a manifest entry (non-exported activity).
 */
package com.google.mlkit.vision.documentscanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GmsDocumentScanningStubActivity extends Activity {

    /** System property naming the folder the page images are taken from. */
    public static final String PAGES_DIR_PROPERTY = "mlkit.docscanner.pages";

    static final String EXTRA_WANTS_PDF = "mlkit.docscanner.wants_pdf";
    static final String EXTRA_PDF_URI = "mlkit.docscanner.pdf_uri";
    static final String EXTRA_PAGE_COUNT = "mlkit.docscanner.page_count";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<File> images = pageImages();
        if (images.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent().putExtra(EXTRA_PAGE_COUNT, images.size());
        // Without a PDF request the result holds only the page count, whereas ML Kit also returns
        // the page images.
        if (getIntent().getBooleanExtra(EXTRA_WANTS_PDF, false)) {
            try {
                data.putExtra(EXTRA_PDF_URI, Uri.fromFile(writePdf(images)));
            } catch (Exception e) {
                Log.e("DocumentScanner", "writing the scan failed", e);
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private static List<File> pageImages() {
        String dir = System.getProperty(PAGES_DIR_PROPERTY);
        List<File> images = new ArrayList<>();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) return images;
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
                    || name.endsWith(".webp") || name.endsWith(".bmp"))) {
                images.add(file);
            }
        }
        return images;
    }

    private File writePdf(List<File> images) throws Exception {
        PDFBoxResourceLoader.init(getApplicationContext());
        File dir = new File(getCacheDir(), "mlkit_docscan_ui_client");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("no folder " + dir);
        File out = new File(dir, "scan_" + System.currentTimeMillis() + ".pdf");
        try (PDDocument document = new PDDocument()) {
            for (File image : images) {
                Bitmap bitmap;
                try (FileInputStream in = new FileInputStream(image)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap == null) throw new IllegalStateException("not an image: " + image);
                PDImageXObject pdImage = LosslessFactory.createFromImage(document, bitmap);
                PDPage page = new PDPage(new PDRectangle(bitmap.getWidth(), bitmap.getHeight()));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.drawImage(pdImage, 0f, 0f, bitmap.getWidth(), bitmap.getHeight());
                }
                bitmap.recycle();
            }
            document.save(out);
        }
        return out;
    }
}
