// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): puts the measurement script into the HTML of a web creative.
package viewability.sdk;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScriptInjector {
    private static final Pattern HEAD = Pattern.compile("<head[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern HTML = Pattern.compile("<html[^>]*>", Pattern.CASE_INSENSITIVE);

    /** The HTML with the script first in its head (or html element, or at its start). */
    public static String a(String script, String html) {
        if (script == null || script.isEmpty()) {
            throw new IllegalArgumentException("Script content is null or empty");
        }
        if (html == null || html.isEmpty()) {
            throw new IllegalArgumentException("HTML is null or empty");
        }
        String tag = "<script type=\"text/javascript\">" + script + "</script>";
        Matcher matcher = HEAD.matcher(html);
        if (!matcher.find()) {
            matcher = HTML.matcher(html);
            if (!matcher.find()) {
                return tag + html;
            }
        }
        return html.substring(0, matcher.end()) + tag + html.substring(matcher.end());
    }
}
