/*
 * After a page in the banner WebView finishes loading, this client runs the shared MRAID script in
 * it and then reports the load to its helper.
 */
package com.anythink.expressad.mbbanner.webview;

import android.webkit.WebView;

import com.anythink.core.common.mraid.MraidScriptProvider;
import com.anythink.expressad.atsignalcommon.webview.BaseWebViewClient;

final class PageFinishedWebViewClient extends BaseWebViewClient {

    final WebViewScriptHelper helper;

    public PageFinishedWebViewClient(WebViewScriptHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        // Inject the shared script into the loaded page, then notify the helper
        String publicMraidStr = MraidScriptProvider.getInstance().getMraidScript();
        // evaluateJavascript is asynchronous, so the helper call below can run before the script's
        // result reaches the callback, which is built with this client.
        webView.evaluateJavascript("javascript:" + publicMraidStr, new PageFinishedEvaluateCallback(this));
        WebViewScriptHelper.onPageLoaded(helper);
    }
}
