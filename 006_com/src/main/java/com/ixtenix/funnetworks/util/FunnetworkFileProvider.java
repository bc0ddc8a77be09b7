/*
 * A FileProvider whose authority is the app package name plus a fixed suffix; ActionUtils uses
 * getFileProviderAuth to build email attachment URIs.
 */
package com.ixtenix.funnetworks.util;

import android.app.Activity;
import androidx.core.content.FileProvider;

public class FunnetworkFileProvider extends FileProvider {

    private static final String FILE_PROVIDER_SUFFIX = ".o7funnetwork.fileprovider";

    public static String getFileProviderAuth(Activity activity) {
        return activity.getPackageName() + FILE_PROVIDER_SUFFIX;
    }
}
