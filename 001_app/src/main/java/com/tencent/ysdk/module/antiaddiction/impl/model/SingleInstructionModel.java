/*
 * Holds one instruction parsed from a JSON object: a type, a title and message, a URL, a modal
 * flag, and the name and family of a matched rule. Each key is read only if it is present, so
 * absent keys keep their defaults: type -1, modal 0 and null strings. AntiAddictRet copies these
 * values through the getters.
 */
package com.tencent.ysdk.module.antiaddiction.impl.model;

import androidx.annotation.NonNull;

import com.tencent.ysdk.libware.file.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleInstructionModel {
    //1表示提示弹框,2表示登出,3表示打开webview
    public int mType = -1;
    public String mTitle;
    public String mMsg;
    public String mUrl;
    /**
     * Zero by default, which AntiAddictRet documents as non-modal.
     */
    public int mModal = 0;
    //实名规则特有字段,表示命中了具体哪条实名规则
    public String mRuleName;
    public String mRuleFamily;

    public static final String PARAM_TYPE = "type";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_MSG = "msg";
    public static final String PARAM_URL = "url";
    public static final String PARAM_MODAL = "modal";
    public static final String PARAM_RULE_NAME = "ruleName";
    public static final String PARAM_RULE_FAMILY = "ruleFamily";

    public SingleInstructionModel(JSONObject object) {
        if (object != null) {
            // All reads share one try block, so a JSONException stops parsing partway. For
            // example, with a valid "title" and a "modal" of "abc", mTitle is set, mModal stays 0,
            // and mRuleName and mRuleFamily stay null because their reads are never reached.
            try {
                // The has() checks skip absent keys, so a missing key leaves its default without
                // raising JSONException.
                if (object.has(PARAM_TYPE)) {
                    mType = object.getInt(PARAM_TYPE);
                }

                if (object.has(PARAM_TITLE)) {
                    mTitle = object.getString(PARAM_TITLE);
                }

                if (object.has(PARAM_MSG)) {
                    mMsg = object.getString(PARAM_MSG);
                }

                if (object.has(PARAM_URL)) {
                    mUrl = object.getString(PARAM_URL);
                }

                if (object.has(PARAM_MODAL)) {
                    mModal = object.getInt(PARAM_MODAL);
                }

                if (object.has(PARAM_RULE_NAME)) {
                    mRuleName = object.getString(PARAM_RULE_NAME);
                }

                if (object.has(PARAM_RULE_FAMILY)) {
                    mRuleFamily = object.getString(PARAM_RULE_FAMILY);
                }
            } catch (JSONException e) {
                // The error is only logged; the object is still built with whatever fields were
                // read before the failure.
                Logger.e("SingleInstructionModel parse json error");
            }
        }
    }

    public int getModal() {
        return mModal;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getRuleFamily() {
        return mRuleFamily;
    }

    public String getRuleName() {
        return mRuleName;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    @NonNull
    @Override
    public String toString() {
        // Every field is printed, and null strings appear as the text "null", so the output always
        // has the same seven parts for logging.
        StringBuilder builder = new StringBuilder();
        builder.append("type=").append(mType);
        builder.append(" title=").append(mTitle);
        builder.append(" msg=").append(mMsg);
        builder.append(" url=").append(mUrl);
        builder.append(" modal=").append(mModal);
        builder.append(" ruleName=").append(mRuleName);
        builder.append(" ruleFamily=").append(mRuleFamily);
        return builder.toString();
    }
}
