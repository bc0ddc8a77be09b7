/*
 * Defines the login-result event sent to the game bridge, whose payload is a JSON string. The
 * nested builder collects the open id, success flag, error code, message and channel through
 * chained setters. build serializes these once into a new event, so setter calls made afterwards
 * do not change an event already built.
 */
package com.tencent.ysdk.shell;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultRemoteEvent extends RemoteEvent {
  public String payload;
  @Override
  public String getEventName() {
      return "YSDK_LOGIN_RESULT_EVENT";
  }

  @Override
  public String getPayload() {
    return payload;
  }
  public static class LoginResultBuilder {
    public String gameOpenId;
    public boolean loginSuccess;
    public int errorCode;
    public String errorMessage;
    public String loginChannel;

    public LoginResultBuilder setErrorCode(int errorCode) {
      this.errorCode = errorCode;
      return this;
    }

    public LoginResultBuilder setErrorMessage(String errorMessage) {
      this.errorMessage = errorMessage;
      return this;
    }

    public LoginResultBuilder setLoginSuccess(boolean isSuccess) {
      this.loginSuccess = isSuccess;
      return this;
    }

    /**
     * The JSON keys differ from the field names. With org.json, putting a null string value
     * removes that key instead of writing null.
     */
    private String toJson() throws JSONException {
      JSONObject json = new JSONObject();
      json.put("gameOpenId", this.gameOpenId);
      json.put("isLoginSucc", this.loginSuccess);
      json.put("errCode", this.errorCode);
      json.put("errMsg", this.errorMessage);
      json.put("loginChannel", this.loginChannel);
      return json.toString();
    }

    /**
     * Each call creates a new event from the builder's current fields.
     */
    public LoginResultRemoteEvent build() {
      LoginResultRemoteEvent loginResultRemoteEvent = new LoginResultRemoteEvent();
      try{
      loginResultRemoteEvent.payload = toJson();
      }catch (JSONException e){
        YsdkLog.error("YSDK.YSDKLoginResultRemoteEvent", e.getMessage());
        // If serialization fails, the payload falls back to "none" so the event still carries a
        // string.
        loginResultRemoteEvent.payload = "none";
      }
      return loginResultRemoteEvent;
    }

    public LoginResultBuilder setOpenId(String open_id) {
      this.gameOpenId = open_id;
      return this;
    }

    public LoginResultBuilder setLoginChannel(String loginChannel) {
      this.loginChannel = loginChannel;
      return this;
    }
  }
}
