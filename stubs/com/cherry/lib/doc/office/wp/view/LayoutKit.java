/*
 * Stand-in for the doc viewer's page-layout singleton (com.cherry.lib.doc, not served here). The
 * app only takes the instance; the stand-in viewer keeps no cached layout.
 */
package com.cherry.lib.doc.office.wp.view;

public class LayoutKit {

    private static final LayoutKit KIT = new LayoutKit();

    private LayoutKit() {}

    public static LayoutKit instance() {
        return KIT;
    }
}
