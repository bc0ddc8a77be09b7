/*
 * Holds one banner unit's category id and the game items parsed for it.
 */
package app.ixbenia.config2;

import com.ixtenix.ixbenia.configuration.UnitConfiguration;

import java.util.List;

public class BannerConfiguration extends UnitConfiguration {

    public String categoryId;
    public List<GameItem> items;
}
