/*
 * Describes one message pop-up: its texts and URLs, expiry, delay and frequency settings, display
 * type, an optional client action and a bubble command. Callers fill it through setters and read
 * it through getters. printMsgItemMap builds a JSON log string from a map of items. cloneSelf
 * builds a copy by passing each getter's value to the matching setter. The copy shares the
 * original's MsgAction object, and its bubble command is not set, so it starts as null.
 */
package com.tencent.ysdk.module.msgbox;

import com.tencent.ysdk.module.icon.IBubbleCommand;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief YSDK消息弹窗信息封装类
 */
public class MsgItem implements Serializable {
  /**
   * 背景图片URL
   */
  public String bgPicUrl;

  /**
   * 下发弹窗的过期时间
   */
  public Long endTime;

  /**
   * “查看更多”的网页URL
   */
  public String h5Url;

  /**
   * 消息ID
   */
  public String messageId;

  /**
   * 弹窗类型
   * @MsgItemType
   */
  public int messageType;

  /**
   * 按钮文本
   */
  public String pushButtonText;

  /**
   * 按钮点击后的网络URL
   */
  public String pushButtonUrl;

  /**
   * 上一次弹窗后多少秒可以显示
   */
  public long showAfterSec;

  /**
   * 延迟多少秒后显示
   */
  public int showDelaySec;

  /**
   * 展示频率，总共显示多少次
   */
  public int showFrequency;

  /**
   * 弹窗的展示类型：1：展示弹窗、2：展示TipsView、3：展示Toast
   * @MsgItemType
   */
  public int showType;

  /**
   * 消息正文
   */
  public String text;

  /**
   * 弹窗Title
   */
  public String title;
  /**
   * 业务ID
   */
  public String bussinessId;

  /**
   * Copied by cloneSelf and printed by toString; no unit is stated in this class.
   */
  public long duration;

  /**
   * 客户端消息行为
   */
  public MsgAction msgAction;

  /**
   * cloneSelf does not copy this field, so a copy starts without a bubble command.
   */
  public IBubbleCommand mBubbleCommand;

  public void setMsgAction(MsgAction msgAction) {
    this.msgAction = msgAction;
  }

  /**
   * @brief 弹窗类型
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface MsgItemType {
    /**
     * showType's documented values 1 to 3 match POP_WINDOW, TIPS_VIEW and TOAST, and WEBVIEW adds
     * a fourth value. SOURCE retention means the annotation is kept only in source and is gone
     * after compilation.
     */
    int POP_WINDOW = 1;
    int TIPS_VIEW = 2;
    int TOAST = 3;
    int WEBVIEW = 4;
  }

  /**
   * Returns the text "null" for a null or empty map. Map keys are dropped and only the values are
   * listed, in the map's iteration order.
   */
  public static String printMsgItemMap(Map<String, MsgItem> map) {
    if (map == null || map.isEmpty()) {
      return "null";
    }
    JSONArray retArray = new JSONArray();
    for (Map.Entry<String, MsgItem> entry : map.entrySet()) {
      // A MsgItem is not a JSON type, so when the array is serialized each entry is written as a
      // quoted string of its toString() output, not as nested JSON fields.
      retArray.put(entry.getValue());
    }
    JSONObject retObject = new JSONObject();
    try {
      // If put throws, the exception is ignored and the method returns "{}".
      retObject.put("item", retArray);
    } catch (JSONException e) {
    }
    return retObject.toString();
  }

  /**
   * @return 背景图片URL
   */
  public String getBgPicUrl() {
    return bgPicUrl;
  }

  /**
   * @return 下发弹窗的过期时间
   */
  public Long getEndTime() {
    return endTime;
  }

  /**
   * @return “查看更多”的网页URL
   */
  public String getH5Url() {
    return h5Url;
  }

  /**
   * @return 消息ID
   */
  public String getMessageId() {
    return messageId;
  }

  /**
   * @return msgItemType
   * @see MsgItemType
   */
  @MsgItemType
  public int getMessageType() {
    return messageType;
  }

  /**
   * @return 按钮文本
   */
  public String getPushButtonText() {
    return pushButtonText;
  }

  /**
   * @return 按钮点击后的网络URL
   */
  public String getPushButtonUrl() {
    return pushButtonUrl;
  }

  /**
   * @return 多少秒后可显示
   */
  public long getShowAfterSec() {
    return showAfterSec;
  }

  /**
   * @return 延迟多少秒显示
   */
  public int getShowDelaySec() {
    return showDelaySec;
  }

  /**
   * @return 总共显示多少次
   */
  public int getShowFrequency() {
    return showFrequency;
  }

  /**
   * @return 弹窗的展示类型：1：展示弹窗、2：展示TipsView、3：展示toast
   */
  public int getShowType() {
    return showType;
  }

  /**
   * @return 消息正文
   */
  public String getText() {
    return text;
  }

  /**
   * @return 弹窗标题
   */
  public String getTitle() {
    return title;
  }

  public void setBgPicUrl(String bgPicUrl) {
    this.bgPicUrl = bgPicUrl;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public void setH5Url(String h5Url) {
    this.h5Url = h5Url;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public void setMessageType(int messageType) {
    this.messageType = messageType;
  }

  public void setPushButtonText(String pushButtonText) {
    this.pushButtonText = pushButtonText;
  }

  public void setPushButtonUrl(String pushButtonUrl) {
    this.pushButtonUrl = pushButtonUrl;
  }

  public void setShowAfterSec(long showAfterSec) {
    this.showAfterSec = showAfterSec;
  }

  public void setShowDelaySec(int showDelaySec) {
    this.showDelaySec = showDelaySec;
  }

  public void setShowFrequency(int showFrequency) {
    this.showFrequency = showFrequency;
  }

  public void setShowType(int showType) {
    this.showType = showType;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * The parameter is spelled businessId, but the value is stored in bussinessId, which
   * getBussinessId, toString and cloneSelf read.
   */
  public void setBussinessId(String businessId) {
    this.bussinessId = businessId;
  }

  public String getBussinessId() {
    return bussinessId;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public long getDuration() {
    return duration;
  }

  /**
   * msgAction is printed through its own toString. MsgAction does not override it, so this shows
   * the default class-name-and-hash form, or "null" when no action is set.
   */
  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("MsgItem{");
    sb.append("bgPicUrl='").append(bgPicUrl).append('\'');
    sb.append(", endTime=").append(endTime);
    sb.append(", h5Url='").append(h5Url).append('\'');
    sb.append(", messageId='").append(messageId).append('\'');
    sb.append(", messageType=").append(messageType);
    sb.append(", pushButtonText='").append(pushButtonText).append('\'');
    sb.append(", pushButtonUrl='").append(pushButtonUrl).append('\'');
    sb.append(", showAfterSec=").append(showAfterSec);
    sb.append(", showDelaySec=").append(showDelaySec);
    sb.append(", showFrequency=").append(showFrequency);
    sb.append(", showType=").append(showType);
    sb.append(", text='").append(text).append('\'');
    sb.append(", title='").append(title).append('\'');
    sb.append(", bussinessId='").append(bussinessId).append('\'');
    sb.append(", duration=").append(duration);
    sb.append(", msgAction=").append(msgAction);
    sb.append('}');
    return sb.toString();
  }

  /**
   * @brief 客户端弹窗消息行为
   */
  public static class MsgAction {

    /**
     * 消息行为类型
     *
     * @MsgActionType
     */
    public int actionType;

    /**
     * 消息行为的描述信息
     */
    public String text;

    public int getActionType() {
      return actionType;
    }

    public String getText() {
      return text;
    }

    public void setActionType(int actionType) {
      this.actionType = actionType;
    }

    public void setText(String text) {
      this.text = text;
    }
  }

  public void setBubbleCommand(IBubbleCommand bubbleCommand) {
    this.mBubbleCommand = bubbleCommand;
  }

  public IBubbleCommand getBubbleCommand() {
    return mBubbleCommand;
  }

  /**
   * Copies the fields one by one through getters and setters. endTime is the same Long object,
   * which is harmless because Long is immutable.
   */
  public MsgItem cloneSelf() {
    MsgItem retClone = new MsgItem();
    retClone.setBgPicUrl(this.getBgPicUrl());
    retClone.setEndTime(this.getEndTime());
    retClone.setH5Url(this.getH5Url());
    retClone.setMessageId(this.getMessageId());
    retClone.setMessageType(this.getMessageType());
    retClone.setPushButtonText(this.getPushButtonText());
    retClone.setPushButtonUrl(this.getPushButtonUrl());
    retClone.setShowAfterSec(this.getShowAfterSec());
    retClone.setShowDelaySec(this.getShowDelaySec());
    retClone.setShowFrequency(this.getShowFrequency());
    retClone.setShowType(this.getShowType());
    retClone.setText(this.getText());
    retClone.setTitle(this.getTitle());
    retClone.setBussinessId(this.getBussinessId());
    retClone.setDuration(this.getDuration());
    // The MsgAction reference is shared, not duplicated, so changing the action type or text on
    // the copy also changes it on the original.
    retClone.setMsgAction(msgAction);
    return retClone;
  }

  /**
   * 客户端消息行为类型
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface MsgActionType {
    /**
     * 无动作类型
     */
    int NONE = 0;
    /**
     * 显示气泡
     */
    int SHOW_ICON_BUBBLE = 1;
  }
}
