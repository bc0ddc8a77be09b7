package app.webview2;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class LoggingChromeClient extends WebChromeClient {
  public p.b.b logger = p.b.c.b("O7InvRen");

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    logger.e("onConsoleMessage - [src: {}] [logLevel: {}] [ln: {}]: {}",
            consoleMessage.sourceId(),
            consoleMessage.messageLevel(),
            consoleMessage.lineNumber(),
            consoleMessage.message());

    return super.onConsoleMessage(consoleMessage);
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    logger.b("onJsAlert - url = {} - message = {}", url, message);

    return super.onJsAlert(view, url, message, result);
  }

  @Override
  public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
    logger.b("onJsConfirm - url = {} - message = {}", url, message);

    return super.onJsConfirm(view, url, message, result);
  }

  @Override
  public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
    logger.b("onJsPrompt - url = {} - message = {}", url, message);

    return super.onJsPrompt(view, url, message, defaultValue, result);
  }
}
