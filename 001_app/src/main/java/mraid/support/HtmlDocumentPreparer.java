/*
 * Makes ad HTML ready for a web view by making sure it loads mraid.js and, for fuller documents,
 * adding a viewport meta tag and base styles inside each head tag. prepareHtml picks one of four
 * paths from plain contains checks. Partial markup gets just the script tag and returns early.
 * Plain fragments are wrapped into a complete document, an html document without a head gets a
 * script and an empty head, and a complete document without the script gets it after the html tag.
 */
package mraid.support;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlDocumentPreparer {
    public static final Pattern HEAD_TAG_PATTERN = Pattern.compile("<head[^>]*>", Pattern.CASE_INSENSITIVE);
    public static final Pattern HTML_TAG_PATTERN = Pattern.compile("<html[^>]*>", Pattern.CASE_INSENSITIVE);

    public static String prepareHtml(String html) {
        StringBuffer stringBuffer = new StringBuffer(html);
        boolean hasHtml = html.contains("<html");
        boolean hasHead = html.contains("<head");
        boolean hasBody = html.contains("<body");
        boolean hasMraidScript = html.contains("mraid.js");
        // When mraid.js is already referenced the tag is empty, so the steps below insert only
        // line separators.
        String mraidScriptTag = hasMraidScript ? "" : "<script type=\"application/javascript\" src=\"mraid.js\"></script>";
        String lineSeparator = System.getProperty("line.separator");
        // Partial documents only get the script tag added next to their existing tags
        if ((!hasHtml && (hasHead || hasBody)) || (hasHtml && !hasBody)) {
            // This path covers an html tag without a body, or a head or body without html. The
            // script goes after every html tag, else after every head tag, else before each
            // "<body"; no viewport or style is added here.
            if (hasHtml) {
                return HTML_TAG_PATTERN.matcher(html).replaceAll("$0" + Matcher.quoteReplacement(lineSeparator + mraidScriptTag));
            }
            if (hasHead) {
                return HEAD_TAG_PATTERN.matcher(html).replaceAll("$0" + Matcher.quoteReplacement(lineSeparator + mraidScriptTag));
            }
            return html.replace("<body", lineSeparator + mraidScriptTag + lineSeparator + "<body");
        }
        if (!hasHtml) {
            // Plain content is wrapped into a complete, centered document
            StringBuilder wrapper = new StringBuilder("<html>");
            wrapper.append(lineSeparator);
            wrapper.append(mraidScriptTag);
            wrapper.append(lineSeparator);
            wrapper.append("<head>");
            wrapper.append(lineSeparator);
            wrapper.append("</head>");
            wrapper.append(lineSeparator);
            wrapper.append("<body><div class='o7IrContainer'><div class='o7IrContent'>");
            wrapper.append(lineSeparator);
            stringBuffer.insert(0, wrapper.toString());
            // For example, "<p>Hi</p>" becomes html, the script tag, an empty head, then a body
            // with the two centering divs around the fragment; that head then receives the style
            // below.
            stringBuffer.append("</div></div></body>" + lineSeparator + "</html>");
        } else if (!hasHead) {
            Matcher matcher = HTML_TAG_PATTERN.matcher(stringBuffer);
            int i = 0;
            // Searching restarts at the end of the previous match, and the inserted text holds no
            // html tag, so each html tag gets exactly one insertion.
            while (matcher.find(i)) {
                stringBuffer.insert(matcher.end(), new StringBuilder(lineSeparator).append(mraidScriptTag).append(lineSeparator).append("<head>").append(lineSeparator).append("</head>").toString());
                i = matcher.end();
            }
        } else if (!hasMraidScript) {
            Matcher scriptMatcher = HTML_TAG_PATTERN.matcher(stringBuffer);
            int scriptFrom = 0;
            while (scriptMatcher.find(scriptFrom)) {
                stringBuffer.insert(scriptMatcher.end(), lineSeparator + mraidScriptTag);
                scriptFrom = scriptMatcher.end();
            }
        }
        // The style clears body margins and turns off tap highlight, callouts, selection and text
        // size adjustment for everything but inputs. It also defines the two classes the wrapper
        // uses to center its content.
        StringBuilder style = new StringBuilder("<style>");
        style.append(lineSeparator);
        style.append("body { margin:0; padding:0; }");
        style.append(lineSeparator);
        style.append("*:not(input) { -webkit-tap-highlight-color: transparent; -webkit-touch-callout:none; -webkit-user-select:none; -webkit-text-size-adjust:none; }");
        style.append(lineSeparator);
        style.append(".o7IrContainer { height: 100%; width: 100%; display: table; }");
        style.append(lineSeparator);
        style.append(".o7IrContent { text-align: center; vertical-align: middle; }");
        style.append(lineSeparator);
        style.append("</style>");
        String sb = style.toString();
        Matcher headMatcher = HEAD_TAG_PATTERN.matcher(stringBuffer);
        int headFrom = 0;
        // Runs on every path except the early return and adds the viewport meta tag and styles
        // after each head tag; the inserted text holds no head tag, so none is processed twice.
        while (headMatcher.find(headFrom)) {
            stringBuffer.insert(headMatcher.end(), lineSeparator + "<meta name=\'viewport\' content=\'width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\' />" + lineSeparator + sb);
            headFrom = headMatcher.end();
        }
        return stringBuffer.toString();
    }
}
