/*
 * Stand-in for the doc viewer's file helper (com.cherry.lib.doc, not served here): the document
 * type of a path, from its extension.
 */
package com.cherry.lib.doc.util;

import java.util.Locale;

public final class FileUtils {

    private FileUtils() {}

    /** 2 pdf, 4 doc, 5 docx, 6 xls, 7 xlsx, 8 ppt, 9 pptx; -1 for anything else. */
    public static int getFileTypeForUrl(String url) {
        if (url == null) return -1;
        String name = url;
        int cut = name.indexOf('?');
        if (cut >= 0) name = name.substring(0, cut);
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "pdf": return 2;
            case "doc": return 4;
            case "docx": return 5;
            case "xls": return 6;
            case "xlsx": return 7;
            case "ppt": return 8;
            case "pptx": return 9;
            default: return -1;
        }
    }
}
