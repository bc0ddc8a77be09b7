/*
 * Activity with no layout that returns a read-only content URI for the ".uid" file in the app's
 * private files directory, then finishes inside onCreate. The result intent's action is the
 * package name plus ".ACTION_RETURN_FILE", and its data and MIME type come from the FileProvider
 * URI.
 */
package com.ixtenix.funnetworks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.FileProvider;

import com.ixtenix.funnetworks.util.FunnetworkFileProvider;
import com.ixtenix.funnetworks.util.Logger;

import java.io.File;

public class CommonTalkingActivity extends Activity {

    public static final String TAG = "==UID== " + CommonTalkingActivity.class.getName();

    Intent mResultIntent;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug(TAG, "onCreate");

        mResultIntent = new Intent(getPackageName() + ".ACTION_RETURN_FILE");

        File requestFile = new File(getFilesDir(), ".uid");

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "Requesting file: %s", requestFile.getAbsolutePath());
        }

        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for that authority.
        Uri uri = FileProvider.getUriForFile(
                this, FunnetworkFileProvider.getFileProviderAuth(this), requestFile);

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "==UID== Returning URI: %s", uri.getPath());
        }


        // set the return Intent's data and type to the URI reference
        if (uri != null) {
            mResultIntent.setDataAndType(uri, getContentResolver().getType(uri));
            // The read grant lets the calling app open this URI without holding a permission on
            // the provider.
            mResultIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // set the result to RESULT_OK, attach our Intent, and finish
            setResult(RESULT_OK, mResultIntent);
        } else {
            mResultIntent.setDataAndType(null, "");
            setResult(RESULT_CANCELED, mResultIntent);
        }

        Logger.debug(TAG, "finishing");
        finish();
    }
}
