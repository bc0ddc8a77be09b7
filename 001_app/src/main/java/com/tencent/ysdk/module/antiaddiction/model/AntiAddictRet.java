/*
 * Result handed out with an anti-addiction instruction. The constructor copies type, title,
 * message, URL, modal flag, rule family and rule name from a parsed SingleInstructionModel and
 * adds the trace ID passed in by the caller. The TYPE_ constants match the instruction type
 * values, and the RULE_ constants are rule names that can be compared with traceRuleName.
 */
package com.tencent.ysdk.module.antiaddiction.model;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

/**
 * 返回防沉迷状态及防沉迷托管信息
 */
public class AntiAddictRet extends BaseRet {
    /**
     * 返回未定义类型
     */
    public static final int TYPE_UNDEFINED = 0;

    /**
     * 返回的指令为提示类型
     */
    public static final int TYPE_TIPS = 1;

    /**
     * 返回的指令为退出类型
     */
    public static final int TYPE_LOGOUT = 2;

    /**
     * 返回的指令为打开url类型
     */
    public static final int TYPE_OPEN_URL = 3;

    //游客时长到达上限
    public static final String RULE_GUEST = "xg_guset";
    //非法时间游戏
    public static final String RULE_NIGHT_NO_PLAY = "xg_alltime_noplaytime";
    //节假日非法时间游戏
    public static final String RULE_HOLIDAY_NO_PLAY = "xg_holiday_noplay";
    //节假日游戏时长达到上限
    public static final String RULE_HOLIDAY_TIP = "xg_holiday_tip";
    //非节假日非法时间游戏
    public static final String RULE_WORK_NO_PLAY = "xg_work_noplay";
    //非节假日游戏时长达到上限
    public static final String RULE_WORK_TIP = "xg_work_tip";
    //实名认证检出
    public static final String RULE_REGISTER_REAL_NAME = "xg_smrz";

    /**
     * 提示消息标题
     */
    public String title;
    /**
     * 提示消息正文.
     */
    public String content;
    /**
     * <p>防沉迷接口返回的指令类型，如下：
     * <p>1, 表示提示消息
     * <p>2, 表示登出游戏
     * <p>3, 打开URL链接
     */
    public int type;
    /**
     * type为3时打开的链接
     */
    public String url;
    /**
     * 非0表示模态，0为非模态
     */
    public int modal;
    /**
     * 追踪ID
     */
    public String traceId;
    /**
     * 实名规则名称
     */
    public String traceRuleName;

    /**
     * 规则族
     */
    public String ruleFamily;

    /**
     * insModel must not be null. Its msg becomes content and its ruleName becomes traceRuleName,
     * so the field names here differ from those in the model.
     */
    public AntiAddictRet(@NonNull SingleInstructionModel insModel, String traceId) {
        // A type of -1 from a model whose JSON lacked "type" passes through unchanged and matches
        // none of the TYPE_ constants.
        this.type = insModel.getType();
        this.title = insModel.getTitle();
        this.content = insModel.getMsg();
        this.url = insModel.getUrl();
        this.modal = insModel.getModal();
        this.ruleFamily = insModel.getRuleFamily();
        this.traceId = traceId;
        this.traceRuleName = insModel.getRuleName();
        // ret comes from BaseRet and is set to 0 on every instance built this way, whatever the
        // instruction type.
        this.ret = 0;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTraceRuleName() {
        return traceRuleName;
    }
}
