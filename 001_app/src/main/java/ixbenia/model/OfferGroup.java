/*
 * Groups IxbeNiaVideoItem entries in one public list, which is null until assigned.
 */
package ixbenia.model;

import java.util.ArrayList;

public class OfferGroup {
    public ArrayList<IxbeNiaVideoItem> offers;
}
