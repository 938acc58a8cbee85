/*
 * Chrome client for PSWebView that answers page dialogs without showing any UI and sends console
 * output to the debug log; the web view passed to the constructor is not kept.
 */
package app.ui.events;

import android.net.Uri;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.util.LogUtils;

import com.bralevio.v2.view.PSWebView;

public class PSWebChromeClient extends WebChromeClient {


    public PSWebChromeClient(PSWebView wbMain) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert is confirmed at once and true is returned, so no system dialog appears and the
        // page script goes on.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Cancelling makes the page's confirm() return false without showing a dialog.
        result.cancel();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Cancelling makes the page's prompt() return null.
        result.cancel();
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return true;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Logged with an empty tag; returning true stops the default console logging.
        LogUtils.debug("", "webMsg => " + consoleMessage.message());
        return true;
    }
}
