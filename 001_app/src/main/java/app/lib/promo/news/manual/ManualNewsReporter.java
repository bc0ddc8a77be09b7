/*
 * Gives the inherited news event reporter the fixed screen name "manual".
 */
package app.lib.promo.news.manual;

import app.news.NewsEventReporter;

public class ManualNewsReporter extends NewsEventReporter {
    @Override
    public String getScreenName() {
        return "manual";
    }
}
