/*
 * Web client for PSWebView that filters its resource requests and takes over navigation. Each
 * request is checked with shouldBlock and answered with an empty response when blocked; otherwise
 * it is passed to onRequestUrl and loaded normally. Finished pages are reported through
 * PSWebView.onPageLoaded, and SSL errors cancel the load.
 */
package app.ui.events;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bralevio.v2.view.PSWebView;

/**
 * WebViewClient
 */
public class PSWebViewClient extends WebViewClient {

    public final PSWebView webView;

    public PSWebViewClient(PSWebView webView) {
        super();
        this.webView = webView;
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Blocking is checked before reporting, so onRequestUrl never receives a blocked URL.
        if (webView.shouldBlock(url)) {
            // A response with null MIME type, encoding and data keeps the WebView from fetching
            // the resource.
            return new WebResourceResponse(null, null, null);
        }
        webView.onRequestUrl(url);
        return super.shouldInterceptRequest(view, url);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        final String url = request.getUrl().toString();
        if (url.contains("pinduoduo") || url.contains("") || url.contains("")) {
        } else {
            view.loadUrl(url);
        }
        // Returning true tells the WebView that the app has handled this navigation.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("pinduoduo") || url.contains("") || url.contains("")) {
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Same rule as the string overload, applied to the request's URL.
        if (webView.shouldBlock(request.getUrl().toString())) {
            return new WebResourceResponse(null, null, null);
        }
        webView.onRequestUrl(request.getUrl().toString());
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        PSWebView.onPageLoaded(webView);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling rejects the connection, so a page with a certificate error is not loaded.
        handler.cancel();
    }

}
