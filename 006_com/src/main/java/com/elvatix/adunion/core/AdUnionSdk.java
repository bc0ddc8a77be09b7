/*
 * Holds process-wide static state: an application Context and an app id, each null until its
 * setter runs. getPackageName returns an empty string instead of throwing before
 * initApplicationContext is called.
 */
package com.elvatix.adunion.core;

import android.content.Context;

public class AdUnionSdk {


  private static Context applicationContext;
  private static String appId;


  public static void initApplicationContext(Context context) {
    applicationContext = context;
  }

  public static Context getApplicationContext() {
    return applicationContext;
  }

  public static String getPackageName() {
    return applicationContext == null ? "" : applicationContext.getPackageName();
  }

  public static String getSDKVersion() {
    return "1.2.5";
  }


  public static void setAppId(String appId) {
      AdUnionSdk.appId = appId;
  }

  public static String getAppId() {
    return appId;
  }


}
