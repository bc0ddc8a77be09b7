/*
 * Reports a finished login to the game event bridge, but only when running in a cloud environment.
 * handleLoginResult is the entry point. It drops null results and non-cloud runs, then always
 * sends an open-id callback event first. For QQ, WX and Phone platforms it also builds a
 * LoginResultRemoteEvent holding the success flag, channel name, error code and message, and sends
 * its encoded form. A lazily created singleton is the shared instance.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

public class CloudLoginHandler {

  /**
   * Declared volatile so that the double-checked locking in getInstance never hands out a partly
   * constructed instance to another thread.
   */
  public static volatile CloudLoginHandler sInstance;

  public static CloudLoginHandler getInstance() {
    if (sInstance == null) {
      synchronized (CloudLoginHandler.class) {
        if (sInstance == null) {
          sInstance = new CloudLoginHandler();
        }
      }
    }
    return sInstance;
  }

  /**
   * Turns a platform value into the channel name written to the result event. Any value other than
   * QQ, WX or Phone yields "known".
   */
  private String platformToName(int platform) {
    if (platform == ePlatform.QQ.val()) {
      return "qq";
    } else if (platform == ePlatform.WX.val()) {
      return "wx";
    } else if (platform == ePlatform.Phone.val()) {
      return "phone";
    } else {
      return "known";
    }
  }

  private void handleLoginResultInner(UserLoginRet loginRet) {
    // Only login type 0 goes on to send a result event. Any other type is logged and dropped.
    if (loginRet.getLoginType() != 0) {
      YsdkLog.debug("YSDK_CG_LOGIN",
              "handleLoginResultInner loginType= " + loginRet.getLoginType());
      return;
    }
    LoginResultRemoteEvent.LoginResultBuilder loginResultBuilder =
            new LoginResultRemoteEvent.LoginResultBuilder();
    // A ret of 0 counts as success. The flag field becomes the reported error code, and msg
    // becomes the error message.
    loginResultBuilder.setLoginSuccess(loginRet.ret == 0)
            .setOpenId(loginRet.open_id)
            .setLoginChannel(platformToName(loginRet.platform))
            .setErrorCode(loginRet.flag)
            .setErrorMessage(loginRet.msg);
    RemoteEvent remoteEvent = loginResultBuilder.build();
    GameEventBridge.getInstance().sendGameEvent(remoteEvent.encode());
  }

  /** 处理游戏登录结果，仅在云环境下上报；手Q、微信、手机登录时额外上报登录结果 */
  public void handleLoginResult(UserLoginRet loginRet) {
    YsdkLog.debug("YSDK_CG_LOGIN", "handleLoginResult");
    if (loginRet == null) {
      YsdkLog.error("YSDK_CG_LOGIN", "loginRet is null");
      return;
    }
    if (!GameEventBridge.getInstance().isCloudEnv()) {
      YsdkLog.debug("YSDK_CG_LOGIN", "is not cloudEnv");
      return;
    }
    // 上报登录回调
    this.reportLoginCallbackResult(loginRet);

    YsdkLog.debug("YSDK_CG_LOGIN", "platform= " + loginRet.platform);
    // 仅手Q、微信、手机登录上报登录结果
    if (loginRet.platform == ePlatform.QQ.val()
        || loginRet.platform == ePlatform.WX.val()
        || loginRet.platform == ePlatform.Phone.val()) {
      handleLoginResultInner(loginRet);
    }
  }

  /**
   * Catches and logs any exception from building, sending or recording, so a failed report never
   * reaches handleLoginResult.
   */
  public void reportLoginCallbackResult(UserLoginRet loginRet) {
    try {
      // 上报登录回调的openid
      LoginCallbackRemoteEvent.OpenIdEventBuilder callbackEventBuilder =
          new LoginCallbackRemoteEvent.OpenIdEventBuilder();
      callbackEventBuilder.setOpenId(loginRet.open_id);
      RemoteEvent moduleCallbackRemoteEvent = callbackEventBuilder.build();
      GameEventBridge.getInstance()
          .sendGameEvent(moduleCallbackRemoteEvent.encode());
      // Runs only after the send has returned, so an exception in the send skips this record.
      ModuleCallbackLog.record("UserModuleLoginCallback",
          GameEventBridge.getInstance().getCloudEnvInfo().toReportString());
    } catch (Exception e) {
      YsdkLog.error("YSDK_CG_LOGIN",
          "reportLoginCallbackResult fail " + e.getMessage());
    }
  }
}
