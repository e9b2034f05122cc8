/*
 * Stand-in for MuPDF's TextWord (com.artifex.mupdfdemo), which is not served here: one word of a
 * page's text with its rectangle in page coordinates (see MuPDFCore), as pdfbox's PDFTextStripper
 * finds it.
 */
package com.artifex.mupdfdemo;

import android.graphics.RectF;

public class TextWord extends RectF {

    public final String text;

    TextWord(String text) {
        this.text = text;
    }
}
