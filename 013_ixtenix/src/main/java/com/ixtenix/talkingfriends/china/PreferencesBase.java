package com.ixtenix.talkingfriends.china;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The channel's billing settings. load fills each public String field of the subclass from the
 * string resource of the same name; a field the build has no resource for stays null.
 */
public class PreferencesBase {

    public void load(Context context) {
        Resources resources = context.getResources();
        for (Field field : getClass().getFields()) {
            if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            int id = resources.getIdentifier(field.getName(), "string", context.getPackageName());
            if (id == 0) {
                Log.w("PreferencesBase", "No setting " + field.getName());
                continue;
            }
            try {
                field.set(this, resources.getString(id));
            } catch (IllegalAccessException e) {
                Log.w("PreferencesBase", "Cannot set " + field.getName(), e);
            }
        }
    }
}
