// Stand-in for the HUAWEI ID sign-in screen's result (sign-in is not rebuilt): its status read from the result JSON.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
    private Status status = new Status(0, "");

    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONObject statusJson = object.optJSONObject("status");
        status = statusJson == null ? new Status(object.getInt("statusCode"), "")
                : new Status(statusJson.getInt("statusCode"), statusJson.optString("statusMessage"));
        return this;
    }

    public Status getStatus() {
        return status;
    }
}
