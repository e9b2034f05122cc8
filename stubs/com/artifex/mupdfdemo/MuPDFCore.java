/*
 * Stand-in for MuPDF's MuPDFCore (com.artifex.mupdfdemo), which is not served here. MuPDF is a native
 * renderer, so this is a plain stand-in with only the members the app calls; the real work is handed
 * to pdfbox-android: opening from a path or bytes, the password, drawing a page into a bitmap with
 * PDFRenderer, the text lines of a page (PDFTextStripper), markup and ink written into the PDF as real
 * annotations, and saving the document back to its path.
 *
 * Page coordinates used by the members below are PDF points with the origin at the top left of the
 * page's crop box, y growing downwards (the way a page is drawn on screen).
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColor;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.text.TextPosition;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MuPDFCore {

    /** Handed to a drawing call; this renderer draws a page in one go, so there is nothing to abort. */
    public static class Cookie {
    }

    private final String path;
    private final byte[] buffer;
    private PDDocument document;
    private PDFRenderer renderer;
    private boolean encrypted;
    private boolean changed;
    private final Map<Integer, TextWord[][]> textCache = new HashMap<>();

    public MuPDFCore(Context context, String filename) throws Exception {
        PDFBoxResourceLoader.init(context.getApplicationContext());
        path = filename;
        buffer = null;
        open(null);
    }

    /**
     * magic is ignored and the bytes are always read as PDF; MuPDF uses it to pick the format.
     */
    public MuPDFCore(Context context, byte[] buffer, String magic) throws Exception {
        PDFBoxResourceLoader.init(context.getApplicationContext());
        path = null;
        this.buffer = buffer;
        open(null);
    }

    /** An encrypted document that needs a password stays closed until authenticatePassword. */
    private void open(String password) throws IOException {
        try {
            PDDocument doc = load(password);
            encrypted = doc.isEncrypted();
            setDocument(doc);
        } catch (InvalidPasswordException e) {
            encrypted = true;
        }
    }

    private PDDocument load(String password) throws IOException {
        if (path != null) {
            return password == null ? PDDocument.load(new File(path)) : PDDocument.load(new File(path), password);
        }
        return password == null ? PDDocument.load(buffer) : PDDocument.load(buffer, password);
    }

    private void setDocument(PDDocument doc) throws IOException {
        if (document != null) document.close();
        document = doc;
        renderer = new PDFRenderer(doc);
        textCache.clear();
    }

    public synchronized boolean isUnencryptedPDF() {
        return !encrypted;
    }

    public synchronized boolean authenticatePassword(String password) {
        try {
            setDocument(load(password == null ? "" : password));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized int countPages() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    public synchronized String fileFormat() {
        return document == null ? "PDF" : "PDF " + document.getVersion();
    }

    public synchronized boolean wasOpenedFromBuffer() {
        return path == null;
    }

    public Cookie getNewCookie() {
        return new Cookie();
    }

    /** Page size in points, as the page is shown (its rotation applied). */
    public synchronized PointF getPageSize(int page) {
        PDPage p = document.getPage(page);
        PDRectangle box = p.getCropBox();
        if (p.getRotation() % 180 != 0) return new PointF(box.getHeight(), box.getWidth());
        return new PointF(box.getWidth(), box.getHeight());
    }

    /**
     * Draws the page scaled to pageW x pageH; the part at patchX/patchY of size patchW x patchH of it
     * goes into the bitmap.
     */
    public synchronized void updatePage(Bitmap bitmap, int page, int pageW, int pageH,
                                        int patchX, int patchY, int patchW, int patchH, Cookie cookie) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (document == null) return;
        PointF size = getPageSize(page);
        canvas.clipRect(0, 0, patchW, patchH);
        canvas.translate(-patchX, -patchY);
        try {
            // pdfbox clears the page with this paint before drawing it.
            Paint background = new Paint();
            background.setColor(Color.WHITE);
            renderer.renderPageToGraphics(page, background, canvas, pageW / size.x, pageH / size.y);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The words of a page grouped by line, in reading order. */
    public synchronized TextWord[][] textLines(int page) {
        TextWord[][] cached = textCache.get(page);
        if (cached != null) return cached;
        final List<TextWord[]> lines = new ArrayList<>();
        final List<TextWord> line = new ArrayList<>();
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String text, List<TextPosition> positions) {
                    TextWord word = new TextWord(text);
                    for (TextPosition tp : positions) {
                        float h = tp.getHeightDir() > 0 ? tp.getHeightDir() : tp.getFontSizeInPt();
                        word.union(tp.getXDirAdj(), tp.getYDirAdj() - h, tp.getXDirAdj() + tp.getWidthDirAdj(), tp.getYDirAdj());
                    }
                    line.add(word);
                }

                @Override
                protected void writeLineSeparator() {
                    if (!line.isEmpty()) lines.add(line.toArray(new TextWord[0]));
                    line.clear();
                }
            };
            stripper.setSortByPosition(true);
            stripper.setStartPage(page + 1);
            stripper.setEndPage(page + 1);
            stripper.writeText(document, new StringWriter());
            if (!line.isEmpty()) lines.add(line.toArray(new TextWord[0]));
        } catch (IOException e) {
            e.printStackTrace();
        }
        TextWord[][] result = lines.toArray(new TextWord[0][]);
        textCache.put(page, result);
        return result;
    }

    /** One quad per rectangle (usually one per selected line). */
    public synchronized void addMarkupAnnotation(int page, RectF[] rects, Annotation.Type type) throws IOException {
        PDPage p = document.getPage(page);
        PDRectangle crop = p.getCropBox();
        float[] quads = new float[rects.length * 8];
        RectF bounds = new RectF();
        for (int i = 0; i < rects.length; i++) {
            float l = crop.getLowerLeftX() + rects[i].left, r = crop.getLowerLeftX() + rects[i].right;
            float t = crop.getUpperRightY() - rects[i].top, b = crop.getUpperRightY() - rects[i].bottom;
            float[] quad = {l, t, r, t, l, b, r, b};
            System.arraycopy(quad, 0, quads, i * 8, 8);
            bounds.union(l, b, r, t);
        }
        String subtype;
        float[] rgb;
        switch (type) {
            case UNDERLINE:
                subtype = PDAnnotationTextMarkup.SUB_TYPE_UNDERLINE;
                rgb = new float[]{0f, 0f, 1f};
                break;
            case STRIKEOUT:
                subtype = PDAnnotationTextMarkup.SUB_TYPE_STRIKEOUT;
                rgb = new float[]{1f, 0f, 0f};
                break;
            default:
                subtype = PDAnnotationTextMarkup.SUB_TYPE_HIGHLIGHT;
                rgb = new float[]{1f, 1f, 0f};
        }
        PDAnnotationTextMarkup markup = new PDAnnotationTextMarkup(subtype);
        markup.setRectangle(new PDRectangle(bounds.left, bounds.top, bounds.width(), bounds.height()));
        markup.setQuadPoints(quads);
        markup.setColor(new PDColor(rgb, PDDeviceRGB.INSTANCE));
        addAnnotation(p, markup);
    }

    /** Each arc is one stroke. */
    public synchronized void addInkAnnotation(int page, PointF[][] arcs) throws IOException {
        PDPage p = document.getPage(page);
        PDRectangle crop = p.getCropBox();
        float width = 2f;
        float[][] inkList = new float[arcs.length][];
        RectF bounds = null;
        for (int i = 0; i < arcs.length; i++) {
            inkList[i] = new float[arcs[i].length * 2];
            for (int j = 0; j < arcs[i].length; j++) {
                float x = crop.getLowerLeftX() + arcs[i][j].x, y = crop.getUpperRightY() - arcs[i][j].y;
                inkList[i][j * 2] = x;
                inkList[i][j * 2 + 1] = y;
                if (bounds == null) bounds = new RectF(x, y, x, y);
                else bounds.union(x, y);
            }
        }
        if (bounds == null) return;
        bounds.inset(-width, -width);
        PDAnnotationMarkup ink = new PDAnnotationMarkup();
        ink.getCOSObject().setName(COSName.SUBTYPE, PDAnnotationMarkup.SUB_TYPE_INK);
        ink.setInkList(inkList);
        PDBorderStyleDictionary border = new PDBorderStyleDictionary();
        border.setWidth(width);
        ink.setBorderStyle(border);
        ink.setRectangle(new PDRectangle(bounds.left, bounds.top, bounds.width(), bounds.height()));
        ink.setColor(new PDColor(new float[]{1f, 0f, 0f}, PDDeviceRGB.INSTANCE));
        addAnnotation(p, ink);
    }

    private void addAnnotation(PDPage page, PDAnnotationMarkup annotation) throws IOException {
        annotation.setPage(page);
        annotation.setPrinted(true);
        annotation.constructAppearances(document);
        List<PDAnnotation> annotations = page.getAnnotations();
        annotations.add(annotation);
        page.setAnnotations(annotations);
        changed = true;
    }

    /** The page's highlight, underline, strike-out and ink annotations. */
    public synchronized Annotation[] getAnnotations(int page) throws IOException {
        PDPage p = document.getPage(page);
        PDRectangle crop = p.getCropBox();
        List<PDAnnotation> annotations = p.getAnnotations();
        List<Annotation> result = new ArrayList<>();
        for (int i = 0; i < annotations.size(); i++) {
            Annotation.Type type = Annotation.typeOf(annotations.get(i).getSubtype());
            if (type == null) continue;
            PDRectangle r = annotations.get(i).getRectangle();
            result.add(new Annotation(r.getLowerLeftX() - crop.getLowerLeftX(), crop.getUpperRightY() - r.getUpperRightY(),
                    r.getUpperRightX() - crop.getLowerLeftX(), crop.getUpperRightY() - r.getLowerLeftY(), type, i));
        }
        return result.toArray(new Annotation[0]);
    }

    public synchronized void deleteAnnotation(int page, Annotation annotation) throws IOException {
        PDPage p = document.getPage(page);
        List<PDAnnotation> annotations = p.getAnnotations();
        annotations.remove(annotation.index);
        p.setAnnotations(annotations);
        changed = true;
    }

    public synchronized boolean hasChanges() {
        return changed;
    }

    /**
     * Writes the document back to the file it was opened from (a document opened from bytes has no
     * file). It is written next to it first and then moved over it, because pdfbox still reads the
     * opened file while saving.
     */
    public synchronized void save() {
        if (path == null || document == null) return;
        File file = new File(path);
        File temp = new File(file.getParentFile(), file.getName() + ".saving");
        try {
            document.save(temp);
            if (temp.renameTo(file)) changed = false;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            temp.delete();
        }
    }

    /** Document JavaScript is not run by pdfbox, so there are no alerts to wait for. */
    public void startAlerts() {
    }

    public void stopAlerts() {
    }

    public synchronized void onDestroy() {
        try {
            if (document != null) document.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        document = null;
        renderer = null;
    }
}
