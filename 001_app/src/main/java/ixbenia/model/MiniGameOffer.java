/*
 * MINI_GAME offer carrying a game id, its reward data, and unlocked and claimed flags.
 */
package ixbenia.model;

import com.ixtenix.ixbenia.data.GWMiniGameRewardData;

public class MiniGameOffer extends Offer {
    public String gameId;
    public GWMiniGameRewardData reward;
    public boolean unlocked;
    public boolean claimed;

    public MiniGameOffer() {
        this.type = OfferType.MINI_GAME;
    }
}
