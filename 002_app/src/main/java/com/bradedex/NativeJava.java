/*
 * Main game activity on top of MaoActivity that wires in the YSDK API. It shows the SDK debug icon
 * only on debug builds, and it passes each activity result to the SDK after the superclass has
 * handled it.
 */
package com.bradedex;

import android.content.Intent;
import android.os.Bundle;

import com.bradedex.mao.application.MaoActivity;
import com.tencent.ysdk.api.YSDKApi;

import app.build.BuildInfo;

public class NativeJava extends MaoActivity {

     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          // 0 = debug build
          if (BuildInfo.buildTypeId == 0) {
               YSDKApi.showDebugIcon(this);
          }
     }

     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          YSDKApi.onActivityResult(requestCode, resultCode, data);
     }

}
