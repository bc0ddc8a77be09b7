/*
 * Shows a full-screen prompt warning that no Wi-Fi is connected and reports the user's choice back
 * to the activity that launched it. The continue icon sets result code 10 before finishing. The
 * cancel icon finishes with no result set, so the caller gets the default cancelled result. The
 * back key does nothing, so one of the two icons must be chosen.
 */
package com.bradedex.updateapplib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.update.lib.IdRes;
import app.update.lib.LayoutRes;

public class NoWifiTipActivity extends FragmentActivity implements View.OnClickListener {


    /**
     * 启动当前界面
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, NoWifiTipActivity.class);
        // Launched for a result so the caller's onActivityResult receives the code set in onClick;
        // UpdateActivity passes 10 as the request code.
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutRes.dialog_no_wifi);
        // -1 is MATCH_PARENT for both width and height, stretching the window to fill the screen.
        getWindow().setLayout(-1,-1);
        ImageView cancel = (ImageView) findViewById(IdRes.iv_cancel);
        ImageView ok = (ImageView) findViewById(IdRes.iv_continue);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        //点击返回键，不为任何操作
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.iv_cancel) {
            finish();
        } else if (id == IdRes.iv_continue) {
            // 10 is the value UpdateActivity.onActivityResult checks for, together with request
            // code 10, before it allows downloading over mobile data.
            setResult(10);
            finish();
        }
    }
}
