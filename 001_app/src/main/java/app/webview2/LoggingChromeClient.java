/*
 * Logs the page's console messages and JavaScript alert, confirm and prompt dialogs through the
 * O7InvRen logger, then defers each to WebChromeClient so the default behaviour is unchanged.
 */
package app.webview2;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class LoggingChromeClient extends WebChromeClient {
  public org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    // Source, level and line number come before the text so a console message can be traced to its
    // script.
    logger.debug("onConsoleMessage - [src: {}] [logLevel: {}] [ln: {}]: {}",
            consoleMessage.sourceId(),
            consoleMessage.messageLevel(),
            consoleMessage.lineNumber(),
            consoleMessage.message());

    // Returning the base result leaves the message unhandled, so the WebView's own console logging
    // still happens.
    return super.onConsoleMessage(consoleMessage);
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    logger.debug("onJsAlert - url = {} - message = {}", url, message);

    // Each dialog callback returns the base result, so the WebView treats the dialog as it would
    // without this client.
    return super.onJsAlert(view, url, message, result);
  }

  @Override
  public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
    logger.debug("onJsConfirm - url = {} - message = {}", url, message);

    return super.onJsConfirm(view, url, message, result);
  }

  @Override
  public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
    logger.debug("onJsPrompt - url = {} - message = {}", url, message);

    return super.onJsPrompt(view, url, message, defaultValue, result);
  }
}
