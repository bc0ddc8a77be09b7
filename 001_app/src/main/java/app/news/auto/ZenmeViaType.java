/*
 * Reporter whose screen name for events is "auto".
 */
package app.news.auto;

import app.news.NewsEventReporter;

public class ZenmeViaType extends NewsEventReporter {
    @Override
    public String getScreenName() {
        return "auto";
    }
}
