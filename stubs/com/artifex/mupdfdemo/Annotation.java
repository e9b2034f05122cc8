/*
 * Stand-in for MuPDF's Annotation (com.artifex.mupdfdemo), which is not served here: an annotation of
 * a page with its rectangle (page coordinates, see MuPDFCore) and its type. Only the markup and ink
 * types the reader makes are kept.
 */
package com.artifex.mupdfdemo;

import android.graphics.RectF;

import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;

public class Annotation extends RectF {

    public enum Type {
        HIGHLIGHT, UNDERLINE, STRIKEOUT, INK
    }

    public final Type type;

    /** Position in the page's annotation list. */
    final int index;

    Annotation(float left, float top, float right, float bottom, Type type, int index) {
        super(left, top, right, bottom);
        this.type = type;
        this.index = index;
    }

    /**
     * Other subtypes give null; MuPDF's Type also has text, link and more.
     */
    static Type typeOf(String subtype) {
        if (PDAnnotationTextMarkup.SUB_TYPE_HIGHLIGHT.equals(subtype)) return Type.HIGHLIGHT;
        if (PDAnnotationTextMarkup.SUB_TYPE_UNDERLINE.equals(subtype)) return Type.UNDERLINE;
        if (PDAnnotationTextMarkup.SUB_TYPE_STRIKEOUT.equals(subtype)) return Type.STRIKEOUT;
        if (PDAnnotationMarkup.SUB_TYPE_INK.equals(subtype)) return Type.INK;
        return null;
    }
}
