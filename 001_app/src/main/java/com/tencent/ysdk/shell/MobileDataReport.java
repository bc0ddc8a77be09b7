/*
 * Report type named "mobileData" whose JSON parsing does nothing, so any input is ignored.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class MobileDataReport extends ReportBase {

   @Override
   public void parseJson(JSONObject obj) {

   }

   @NonNull
   @Override
   public String getName() {
      return "mobileData";
   }
}
