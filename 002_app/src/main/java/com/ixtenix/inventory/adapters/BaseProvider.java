/*
 * Holds one lazily created provider for the whole process: getInstance builds a DefaultProviders
 * on first use and returns that same object afterwards. The base methods do nothing and
 * getRewarded returns null, so only overriding classes give them behaviour.
 */
package com.ixtenix.inventory.adapters;

import android.content.Context;

import app.inventory.InventoryHost;
import app.provider.DefaultProviders;

public class BaseProvider {

    public static final String APP_ID_KEY = "appId";
    public static final String PLACEMENT_ID_KEY = "placement";

    public static BaseProvider instance;


    public static BaseProvider getInstance() {
        if (instance == null) {
            instance = new DefaultProviders();
        }
        return instance;
    }

    public void initializeProviders(InventoryHost inventoryHolder) {
    }

    public void exit(Context context) {
    }
    public Object getRewarded(){
        return null;
    }

}
