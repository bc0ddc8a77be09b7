/*
 * Methods mirror the Activity callbacks; only onCreate, onResume and onPause receive the Activity,
 * and onActivityResult comes both without arguments and with the usual request code, result code
 * and data.
 */
package com.braletor.engine_common.listener;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity lifecycle hooks that an SDK wrapper receives from the game activity.
 */
public interface ILifeCycle {
    void onCreate(Activity activity);

    void onStart();

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop();

    void onDestroy();

    boolean onBackPressed();

    void onActivityResult();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState();

    void onNewIntent();

    void onRestart();

    /**
     * permissions and grantResults are parallel arrays, as in the Activity callback.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
