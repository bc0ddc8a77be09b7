/*
 * Groups layout units into rows and fills each icon unit's slots from a shared pool of offers. All
 * the work happens in the constructor. Units are taken one per row in portrait and two per row in
 * landscape. For each IconConfiguration, it builds a list of placeholder Offers, then tries the
 * unit's slot plans in order for each slot and takes the first matching offer from the pool. Each
 * placed offer is removed from the pool, so it fills at most one slot. The offers list passed in
 * is therefore consumed.
 */
package app.ixbenia.adapter;

import android.content.Context;

import com.ixtenix.ixbenia.configuration.UnitConfiguration;

import app.ixbenia.config.BoolResources;
import app.ixbenia.config2.IconConfiguration;
import app.ixbenia.config2.LayoutConfiguration;
import app.util2.DelayUtil;
import ixbenia.model.AppOffer;
import ixbenia.model.IxbeNiaVideoItem;
import ixbenia.model.MiniGameOffer;
import ixbenia.model.Offer;

import java.util.ArrayList;

public class SlotPlanner {
    public Context context;
    public LayoutConfiguration layoutConfiguration;
    public ArrayList<UnitConfiguration> units;
    public ArrayList<Offer> offers;

    /**
     * Each inner list concatenates the slot lists of the one or two icon units in that row.
     */
    public ArrayList<ArrayList<Offer>> rows;

    public SlotPlanner(Context context, LayoutConfiguration layoutConfiguration, ArrayList<UnitConfiguration> units, ArrayList<Offer> offers) {
        this.context = context;
        this.layoutConfiguration = layoutConfiguration;
        this.units = units;
        this.offers = offers;
        // units per row: one in portrait, two in landscape
        int groupSize = 1;

        rows = new ArrayList<>();

        if (!context.getResources().getBoolean(BoolResources.is_portrait)) {
            groupSize = 2;
        }

        for (int i = 0; i < units.size(); i += groupSize) {
            ArrayList<Offer> addOfferList = new ArrayList<>();
            // Set when a non-icon unit is in this group; it decides whether an empty group ends
            // planning.
            boolean addNonIcon = false;

            for (int j = 0; j < groupSize; j++) {
                if (i + j < units.size()) {
                    UnitConfiguration unit = units.get(i + j);

                    if (unit instanceof IconConfiguration) {
                        // With an empty pool, the icon unit adds nothing to the row.
                        if (offers.size() > 0) {
                            IconConfiguration iconConfig = (IconConfiguration)unit;
                            ArrayList<Offer> iconOfferList = new ArrayList<>();
                            int loopIndex = 0;

                            // A priority other than -1 sets the slot count, so priority 3 gives
                            // three placeholders; -1 falls back to the layout's slotCount.
                            if (iconConfig.priority != -1) {
                                loopIndex = iconConfig.priority;
                                for (int l = 0; l < loopIndex; l++) {
                                    iconOfferList.add(l, new Offer());
                                }
                            } else {
                                loopIndex = layoutConfiguration.slotCount;
                                for (int l = 0; l < loopIndex; l++) {
                                    iconOfferList.add(l, new Offer());
                                }
                            }

                            // For slot k, the first plan that finds an offer fills the slot and
                            // stops the search; if no plan matches, the slot keeps its
                            // placeholder.
                            for (int k = 0; k < loopIndex; k++) {
                                for (int l = 0; l < iconConfig.slotPlans.size(); l++) {
                                    boolean success = false;
                                    UnitConfiguration.SlotPlan type = iconConfig.slotPlans.get(l);

                                    // APP and CP plans apply only when the layout's startIndex is
                                    // at most DelayUtil.getAppsCount(context); MINI_GAME has no
                                    // such gate.
                                    if (type.equals(UnitConfiguration.SlotPlan.APP) && layoutConfiguration.startIndex <= DelayUtil.getAppsCount(context)) {
                                        for (Offer offer : offers) {
                                            if (offer.type == Offer.OfferType.APP && offer instanceof AppOffer && offers.contains(offer)) {
                                                Offer p = applySlot(offer, iconConfig, k);

                                                iconOfferList.set(k, p);
                                                // The list is changed during the for-each but left
                                                // by the break right after, so the iterator is not
                                                // advanced again and no
                                                // ConcurrentModificationException occurs.
                                                offers.remove(p);

                                                success = true;
                                                break;
                                            }
                                        }
                                    } else if (type.equals(UnitConfiguration.SlotPlan.CP) && layoutConfiguration.startIndex <= DelayUtil.getAppsCount(context)) {
                                        for (Offer offer : offers) {
                                            if (offer.type == Offer.OfferType.CP && offer instanceof IxbeNiaVideoItem && offers.contains(offer)) {
                                                Offer p = applySlot(offer, iconConfig, k);

                                                iconOfferList.set(k, p);
                                                offers.remove(p);

                                                success = true;
                                                break;
                                            }
                                        }
                                    } else if (type.equals(UnitConfiguration.SlotPlan.MINI_GAME)) {
                                        for (Offer offer : offers) {
                                            if (offer.type == Offer.OfferType.MINI_GAME && offer instanceof MiniGameOffer && offers.contains(offer)) {
                                                Offer p = applySlot(offer, iconConfig, k);

                                                iconOfferList.set(k, p);
                                                offers.remove(p);

                                                success = true;
                                                break;
                                            }
                                        }
                                    }

                                    if (success) {
                                        break;
                                    }
                                }
                            }

                            // drop the placeholders if no slot was filled
                            ArrayList<Offer> toRemove = new ArrayList<>();
                            // Placeholders are removed only when every slot is empty. If at least
                            // one slot is filled, the empty ones stay to keep the slot positions:
                            // [A, empty, B] keeps three items, while [empty, empty] becomes an
                            // empty list.
                            boolean remove = true;
                            for (int f = 0; f < iconOfferList.size(); f++) {
                                if (iconOfferList.get(f).title == null) {
                                    toRemove.add(iconOfferList.get(f));
                                } else {
                                    remove = false;
                                }
                            }

                            if (remove) {
                                iconOfferList.removeAll(toRemove);
                            }

                            addOfferList.addAll(iconOfferList);
                        }
                    } else {
                        addNonIcon = true;
                    }
                } else {
                    // In landscape with an odd unit count, the last group has only one unit.
                    break;
                }
            }

            // An empty group stops planning unless it held a non-icon unit, so once the pool runs
            // dry for an all-icon group, later units get no rows.
            if (!addOfferList.isEmpty()) {
                rows.add(addOfferList);
            } else {
                if (!addNonIcon) {
                    break;
                }
            }
        }
    }

    /**
     * Mutates and returns the same offer, storing the unit's row in sortOrder and the slot index
     * in maxCount. These values later appear in analytics events and in the lx/ly click
     * parameters.
     */
    public final Offer applySlot(Offer offer, IconConfiguration iconConfiguration, int slot) {
        offer.sortOrder = iconConfiguration.row;
        offer.maxCount = slot;

        offer.categoryId = iconConfiguration.categoryId;
        offer.categoryName = "icon";

        return offer;
    }
}
