/*
 * Holds the state a renderer works with: paths, transforms and matrices, fonts, paint and colors,
 * line and text spacing, dash, resources, writer, shader and related objects. Every field is
 * public and has a plain getter and setter that store or return the reference as given, with no
 * checks or copies. Two holders set from one object therefore share it, and a change made through
 * one shows in the other. toInputStream is the only method with logic beyond field access.
 */
package pdf.render;

import com.tom_roush.harmony.awt.geom.AffineTransform;

import pattern.Pattern;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import output.PdfWriter;

import model.Matrix;
import model.PdfDocument2;
import model.Resources;

import graphics.ColorSpace;
import graphics.PdfValue;

import color.Color;

import content.ContentObject;
import content.ContentStream;
import content.Subpath;

import core.Paint;
import core.PdfFont;
import core.RealNumber;
import core.Shader;

import debug.DebugLog;

import serialization.ObjectSerializer;

public class GraphicsState {

    /**
     * Kept by reference, so a caller that later changes the list it passed in also changes this
     * state. Null is accepted.
     */
    public List<Subpath> subpaths;
    /**
     * transform and ctm are separate fields of different types, and nothing in this class keeps
     * them in step. Code that changes one must update the other itself if both are read.
     */
    public AffineTransform transform;
    public PdfFont font;
    public Paint paint;
    /**
     * Set and read on its own; this class never switches to it when font is null.
     */
    public PdfFont fallbackFont;
    public ContentStream contentStream;
    public ContentObject graphicsState;

    public Pattern pattern;
    public PdfDocument2 operator;
    public ColorSpace colorSpace;
    public Color fillColor;
    public Color strokeColor;
    public Color backgroundColor;
    /**
     * textMatrix and lineMatrix are independent references, so setting both to the same Matrix
     * object makes any later change to that object affect both.
     */
    public Matrix textMatrix;
    public Matrix lineMatrix;
    public Matrix ctm;
    public PdfValue dash;
    public PdfValue extGState;
    public DebugLog clipShape;
    public RealNumber lineWidth;
    public RealNumber charSpacing;
    public RealNumber wordSpacing;
    public PdfValue renderingIntent;
    public Resources resources;
    public PdfWriter writer;
    public Shader shader;
    public ColorSpace softMask;

    public void setFont(PdfFont font) {
        this.font = font;
    }

    public Paint getPaint() {
        return this.paint;
    }

    public PdfFont getFont() {
        return this.font;
    }

    public void setFallbackFont(PdfFont font) {
        this.fallbackFont = font;
    }

    public void setContentStream(ContentStream stream) {
        this.contentStream = stream;
    }

    public void setSubpaths(List<Subpath> list) {
        this.subpaths = list;
    }

    public void setTransform(AffineTransform ctm) {
        this.transform = ctm;
    }

    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    public void setColorSpace(ColorSpace cs) {
        this.colorSpace = cs;
    }

    public void setFillColor(Color color) {
        this.fillColor = color;
    }

    public void setTextMatrix(Matrix matrix) {
        this.textMatrix = matrix;
    }

    public void setExtGState(PdfValue gs) {
        this.extGState = gs;
    }

    public void setClipShape(DebugLog clipShape) {
        this.clipShape = clipShape;
    }

    public void setStrokeColor(Color strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setLineWidth(RealNumber lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineMatrix(Matrix lineMatrix) {
        this.lineMatrix = lineMatrix;
    }

    public void setDash(PdfValue dash) {
        this.dash = dash;
    }

    public void setCharSpacing(RealNumber charSpacing) {
        this.charSpacing = charSpacing;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setWordSpacing(RealNumber wordSpacing) {
        this.wordSpacing = wordSpacing;
    }

    public void setCtm(Matrix ctm) {
        this.ctm = ctm;
    }

    public void setRenderingIntent(PdfValue renderingIntent) {
        this.renderingIntent = renderingIntent;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public void setWriter(PdfWriter writer) {
        this.writer = writer;
    }

    public void setShader(Shader shader) {
        this.shader = shader;
    }

    public void setGraphicsState(ContentObject graphicsState) {
        this.graphicsState = graphicsState;
    }

    public void setSoftMask(ColorSpace softMask) {
        this.softMask = softMask;
    }

    public ContentStream getContentStream() {
        return this.contentStream;
    }

    public void setOperator(PdfDocument2 operator) {
        this.operator = operator;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public PdfFont getFallbackFont() {
        return this.fallbackFont;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public List<Subpath> getSubpaths() {
        return this.subpaths;
    }

    public AffineTransform getTransform() {
        return this.transform;
    }

    public ColorSpace getColorSpace() {
        return this.colorSpace;
    }

    public Color getFillColor() {
        return this.fillColor;
    }

    public Matrix getTextMatrix() {
        return this.textMatrix;
    }

    public PdfValue getExtGState() {
        return this.extGState;
    }

    public DebugLog getClipShape() {
        return this.clipShape;
    }

    public Color getStrokeColor() {
        return this.strokeColor;
    }

    public RealNumber getLineWidth() {
        return this.lineWidth;
    }

    public Matrix getLineMatrix() {
        return this.lineMatrix;
    }

    public PdfValue getDash() {
        return this.dash;
    }

    public RealNumber getCharSpacing() {
        return this.charSpacing;
    }

    public Color getBackgroundColor() {
        return this.backgroundColor;
    }

    public RealNumber getWordSpacing() {
        return this.wordSpacing;
    }

    public Matrix getCtm() {
        return this.ctm;
    }

    public PdfValue getRenderingIntent() {
        return this.renderingIntent;
    }

    public Resources getResources() {
        return this.resources;
    }

    public PdfWriter getWriter() {
        return this.writer;
    }

    public Shader getShader() {
        return this.shader;
    }

    public ContentObject getGraphicsState() {
        return this.graphicsState;
    }

    public ColorSpace getSoftMask() {
        return this.softMask;
    }

    public PdfDocument2 getOperator() {
        return this.operator;
    }

    // Serializes the paint into memory, then closes the document.
    @Deprecated
    public ByteArrayInputStream toInputStream() throws IOException {
        // If no paint was set, null is passed on to the serializer as it is.
        Paint paint = getPaint();
        // The whole serialized form is held in memory, so its size is limited by the heap.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectSerializer os = new ObjectSerializer(out);
        os.write(paint);
        // toByteArray copies the buffer, so the returned stream reads a snapshot that later writes
        // to out cannot change.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(out.toByteArray());
        PdfDocument2 operator = getOperator();
        // Closing happens after the bytes are captured, so the returned stream stays readable. If
        // write threw earlier, the method exits before reaching this close. If no operator was
        // set, this line throws NullPointerException and the serialized bytes are discarded.
        operator.close();
        return inputStream;
    }
}
