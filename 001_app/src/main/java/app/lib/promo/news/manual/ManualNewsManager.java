package app.lib.promo.news.manual;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.news.NewsContext;
import app.news.NewsData;
import app.news.AbstractNewsManager;
import app.news.NewsPreparer;
import app.util2.DebugLog;

/**
 * Manual news: the news the player opens from the game's news button, from the "mNC" object of
 * the grid's promo config ("pc"), in the same form as the auto news config. Unlike auto news it
 * stays ready after it is shown. Its optional "pl" array names the placements it may open on.
 */
public class ManualNewsManager extends AbstractNewsManager {

    /** The placements of the current news, in config order. */
    public final List<String> placements = new ArrayList<>();

    @Override
    public void onGridChanged(JSONObject grid, Date timestamp, boolean newer) {
        DebugLog.debugFormat("NewsManager", "Initing manual news data (timestamp=%s, fresh=%b)...", timestamp, newer);
        // Older or repeated grids keep the news already prepared.
        if (!newer && currentContext != null) {
            return;
        }
        JSONObject promoConfig = grid.optJSONObject("pc");
        JSONObject newsConfig = promoConfig != null ? promoConfig.optJSONObject("mNC") : null;
        NewsData news = parseNews(newsConfig);
        if (news == null) {
            placements.clear();
            reset(false);
            return;
        }

        placements.clear();
        JSONArray placementArray = newsConfig.optJSONArray("pl");
        if (placementArray != null) {
            for (int i = 0; i < placementArray.length(); i++) {
                String placement = placementArray.optString(i);
                if (!placement.isEmpty()) {
                    placements.add(placement);
                }
            }
        }

        NewsPreparer preparer = new NewsPreparer();
        preparer.promo = news;
        preparer.reporter = reporter;
        preparer.creativeLoader = creativeLoader;
        preparer.cachePath = cachePath;
        preparer.start();
        currentContext = new NewsContext(news, preparer);
        setReady(currentContext, false, true);
        DebugLog.info("NewsManager", "Manual news data valid: " + news);
        prepareCreatives(currentContext);
    }
}
