/*
 * Reports ad statistics to a server. uploadTotal checks the retry count in AdSettings, then builds
 * a JSON record from AdSettings fields, the app package name, a device serial and the caller's
 * type and data. It hands the record to UploadTotal.sendRequest. Both outcomes of the request are
 * ignored.
 */
package com.game.officialad.e;

import com.game.officialad.c.AdSettings;
import com.game.officialad.callback.GCDataCallbackInterface;
import com.game.officialad.model.UploadTotal;
import com.game.officialad.utils.AndroidIdUtil;
import com.game.officialad.utils.GCUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TotalUploader {
    /* 单例对象。*/
    public static TotalUploader instance = null;

    public static TotalUploader getInstance() {
        if (instance == null) {
            instance = new TotalUploader();
        }
        return instance;
    }

    public void uploadTotal(int type, String data) {
        // Acts as an on/off switch. Uploads happen only when retryCount is exactly 1, so with the
        // AdSettings default of 0 the method returns without sending.
        if (AdSettings.getInstance().getRetryCount() != 1) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MediumCode", AdSettings.getInstance().getMediumCode());
            jsonObject.put("PackageName", GCUtils.getContext().getPackageName());
            jsonObject.put("Serial_no", AndroidIdUtil.getSerialNo());
            jsonObject.put("TotalType", type);
            jsonObject.put("AdPlatform", AdSettings.getInstance().getAdPlatform());
            jsonObject.put("PositionType", AdSettings.getInstance().getPositionType());
            jsonObject.put("PositionCode", AdSettings.getInstance().getPositionCode());
            // Data is added only when it is non-null and non-empty, so "" and null both leave the
            // key out.
            if (data != null && data.length() > 0) {
                jsonObject.put("Data", data);
            }
        } catch (JSONException e) {
            // A put failure is only logged; the request below still goes out with whatever keys
            // were added before the failure.
            e.printStackTrace();
        }

        // Neither callback does anything, so a failed upload is neither retried nor reported to
        // the caller.
        UploadTotal.getInstance().sendRequest(jsonObject, new GCDataCallbackInterface() {
            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

}
