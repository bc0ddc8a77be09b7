package mraid.support;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlDocumentPreparer {
    public static final Pattern HEAD_TAG_PATTERN = Pattern.compile("<head[^>]*>", 2);
    public static final Pattern HTML_TAG_PATTERN = Pattern.compile("<html[^>]*>", 2);

    public static String prepareHtml(String str) {
        StringBuffer stringBuffer = new StringBuffer(str);
        boolean contains = str.contains("<html");
        boolean contains2 = str.contains("<head");
        boolean contains3 = str.contains("<body");
        boolean contains4 = str.contains("mraid.js");
        String str2 = contains4 ? "" : "<script type=\"application/javascript\" src=\"mraid.js\"></script>";
        String property = System.getProperty("line.separator");
        // Partial documents only get the script tag added next to their existing tags
        if ((!contains && (contains2 || contains3)) || (contains && !contains3)) {
            if (contains) {
                return HTML_TAG_PATTERN.matcher(str).replaceAll("$0" + Matcher.quoteReplacement(property + str2));
            }
            if (contains2) {
                return HEAD_TAG_PATTERN.matcher(str).replaceAll("$0" + Matcher.quoteReplacement(property + str2));
            }
            return str.replace("<body", property + str2 + property + "<body");
        }
        if (!contains) {
            // Plain content is wrapped into a complete, centered document
            StringBuilder wrapper = new StringBuilder("<html>");
            wrapper.append(property);
            wrapper.append(str2);
            wrapper.append(property);
            wrapper.append("<head>");
            wrapper.append(property);
            wrapper.append("</head>");
            wrapper.append(property);
            wrapper.append("<body><div class='o7IrContainer'><div class='o7IrContent'>");
            wrapper.append(property);
            stringBuffer.insert(0, wrapper.toString());
            stringBuffer.append("</div></div></body>" + property + "</html>");
        } else if (!contains2) {
            Matcher matcher = HTML_TAG_PATTERN.matcher(stringBuffer);
            int i = 0;
            while (matcher.find(i)) {
                stringBuffer.insert(matcher.end(), new StringBuilder(property).append(str2).append(property).append("<head>").append(property).append("</head>").toString());
                i = matcher.end();
            }
        } else if (!contains4) {
            Matcher matcher2 = HTML_TAG_PATTERN.matcher(stringBuffer);
            int i2 = 0;
            while (matcher2.find(i2)) {
                stringBuffer.insert(matcher2.end(), property + str2);
                i2 = matcher2.end();
            }
        }
        StringBuilder style = new StringBuilder("<style>");
        style.append(property);
        style.append("body { margin:0; padding:0; }");
        style.append(property);
        style.append("*:not(input) { -webkit-tap-highlight-color: transparent; -webkit-touch-callout:none; -webkit-user-select:none; -webkit-text-size-adjust:none; }");
        style.append(property);
        style.append(".o7IrContainer { height: 100%; width: 100%; display: table; }");
        style.append(property);
        style.append(".o7IrContent { text-align: center; vertical-align: middle; }");
        style.append(property);
        style.append("</style>");
        String sb = style.toString();
        Matcher matcher4 = HEAD_TAG_PATTERN.matcher(stringBuffer);
        int i4 = 0;
        while (matcher4.find(i4)) {
            stringBuffer.insert(matcher4.end(), property + "<meta name=\'viewport\' content=\'width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\' />" + property + sb);
            i4 = matcher4.end();
        }
        return stringBuffer.toString();
    }
}
