/*
 * Keeps six HashMaps from a String key to lists of ADModel on one shared instance that getInstance
 * creates on first use. The maps start empty and are public for callers to fill and read.
 */
package com.game.officialad.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADModelManager {

    public static ADModelManager instance;
    // 广告位缓存map
    public Map<String, List<ADModel>> bannerMap = new HashMap<>();
    public Map<String, List<ADModel>> splashMap = new HashMap<>();
    public Map<String, List<ADModel>> interstitialMap = new HashMap<>();
    public Map<String, List<ADModel>> rewardVideoMap = new HashMap<>();
    public Map<String, List<ADModel>> fullScreenVideoMap = new HashMap<>();
    public Map<String, List<ADModel>> feedMap = new HashMap<>();

    /**
     * The whole method is synchronized, so concurrent first calls still end up with a single
     * instance.
     */
    public static synchronized ADModelManager getInstance() {
        if (instance == null) {
            synchronized (ADModelManager.class) {
                if (instance == null) {
                    instance = new ADModelManager();
                }
            }
        }
        return instance;
    }

}
