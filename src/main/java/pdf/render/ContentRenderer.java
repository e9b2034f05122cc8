/*
 * Declares the callbacks a page renderer implements: handling operators, filling, stroking and
 * clipping paths, drawing text, images, shading, patterns, forms and annotations, bracketing pages
 * and groups, and managing saved state and matrix concatenation. The interface fixes only argument
 * and result types, so every behavior comes from the implementing class. Most drawing methods
 * throw IOException, so a caller that walks a content stream has to handle failure on each call.
 * getGraphicsState is the only accessor, and it returns the mutable state holder defined in this
 * package.
 */
package pdf.render;

import android.graphics.Bitmap;

import com.tom_roush.harmony.awt.geom.AffineTransform;

import core.RealNumber;
import core.Shader;

import java.io.IOException;

import model.Matrix;
import model.PdfDocument2;
import model.Resources;

import graphics.ColorSpace;
import graphics.PdfValue;

import color.Color;

import content.ContentObject;
import content.ContentStream;

import debug.DebugLog;

public interface ContentRenderer {

    void beginOperator(PdfDocument2 operator);

    void processOperator(PdfDocument2 operator) throws IOException;

    void skipOperator(PdfDocument2 operator);

    void clipPath(PdfDocument2 operator);

    void fillPath(Color paint, ContentObject path) throws IOException;

    void setRenderHints(RenderHints letter);

    void drawForm(ContentStream stream) throws IOException;

    void drawAnnotation(ContentStream stream, ContentObject renderAnnotation) throws IOException;

    void beginPage();

    void endPage();

    void beginGroup(PdfDocument2 operator);

    void endGroup(PdfDocument2 operator);

    void drawBitmap(PdfDocument2 operator, Bitmap bitmap) throws IOException;

    void drawText(ContentObject contentStream, Matrix textMatrix) throws IOException;

    void strokePath(Color strokeColor, Matrix renderText);

    void drawInlineImage(Matrix ctm, PdfValue imageDict, ColorSpace imageData);

    void drawImage(Matrix pdfObject, PdfValue object, ColorSpace forColorSpace);

    void drawImageMask(Matrix ctm, Matrix textMatrix, PdfValue pdfObject, ColorSpace object, AffineTransform forColorSpace, DebugLog plainImage) throws IOException;

    void drawShading(PdfValue shadingDict, PdfValue resources, PdfValue colorSpace, RealNumber sh, RealNumber si, RealNumber sj, RenderHints state) throws IOException;

    /**
     * Both deprecated entry points take only a raw byte array, with no matrix, resources or state
     * argument, so any drawing context has to come from state the implementation already holds.
     */
    @Deprecated
    void drawLegacyBytes(byte[] bytes);

    @Deprecated
    void drawLegacyStream(byte[] bytes);

    void applyState(Resources gs) throws IOException;

    void applyColorSpace(Matrix matrix, ColorSpace colorSpace) throws IOException;

    void setDashArray(int[] dashArray);

    void drawGlyphs(ContentObject operation, Resources state, String glyphs) throws IOException;

    void showText(ContentObject operation, RenderHints state) throws IOException;

    void drawPattern(Color strokeColor, Resources page, Matrix inContext, Matrix t, Matrix tilingPattern, Shader patternStream);

    void saveState();

    void restoreState();

    /**
     * Takes the harmony AffineTransform, while most other methods pass the model Matrix type, so
     * callers may have to convert between the two.
     */
    void concatenateMatrix(AffineTransform transform);

    GraphicsState getGraphicsState();

}
