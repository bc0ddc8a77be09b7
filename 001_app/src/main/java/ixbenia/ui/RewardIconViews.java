/*
 * Holds the views of one reward icon together with the configuration whose minCount they display.
 * RewardIconController writes to them in updateViews and uses active to redraw only when
 * availability changes.
 */
package ixbenia.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ixbenia.config2.LayoutConfiguration;

import java.util.Locale;

public class RewardIconViews {
    // Reward configuration
    public LayoutConfiguration   rewardInfo;
    // Reward count
    public final TextView        timeText;
    // Remaining time
    public final TextView        hintText;
    // Reward icon
    public final ImageView       iconView;
    // Text container.
    public final View            container;

    public Boolean               active;

    public RewardIconViews(LayoutConfiguration info, TextView time, TextView hint, ImageView icon, View textContainer) {
        rewardInfo = info;
        timeText = time;
        hintText = hint;
        iconView = icon;
        container = textContainer;
    }

    /**
     * Truncates to whole seconds and splits them into hours, minutes and seconds, with hours
     * uncapped. For example, 3725400 ms gives 3725 s, shown as "1:02:05".
     */
    public final String formatTime(long millis) {
        int secs     = (int) (millis / 1000l);
        int hours    = secs / 3600;
        int minutes  = secs % 3600 / 60;
        int seconds  = secs % 60;

        return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
    }
}
