/*
 * Known URL schemes, with lookup by exact scheme text and prefix tests on URLs.
 */
package plugin2;

import java.util.HashMap;

public enum UrlScheme {
  HTTP("http"),
  HTTPS("https"),
  JAVASCRIPT("javascript"),
  TEL("tel"),
  SMS("sms"),
  DEEPLINK("deeplink+"),
  AMAZON("amzn"),
  GOOGLE_PLAY("market"),
  ;

  public static HashMap<String,UrlScheme> schemes = new HashMap<>();
  static {
    for (UrlScheme scheme : UrlScheme.values()) {
      schemes.put(scheme.scheme, scheme);
    }
  }

  public String scheme;

  UrlScheme(String scheme) {
    this.scheme = scheme;
  }

  public boolean matches(String scheme){
    return this.scheme.equalsIgnoreCase(scheme);
  }

  public boolean hasSchemePrefix(String urlLower){
    return urlLower.startsWith(String.format("%s:", scheme));
  }

}
