/*
 * Profile of one user: openId, nickname, userId, gender, three avatar sizes and country, province
 * and city. Every field starts as an empty string, so a field the server never filled prints blank
 * rather than null. YSDKDescription and YSDKSupportVersion attach a label and a minimum version to
 * fields. UserRelationRet keeps a Vector of these and joins their toString output.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.verification.YSDKDescription;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;

public class PersonInfo {
    /**
     * 用户的openId
     */
    @YSDKDescription("用户openid")
    public String openId = "";
    /**
     * 用户的昵称
     */
    @YSDKDescription("用户昵称")
    public String nickName = "";

    @YSDKDescription("用户userId,同一个开发者名下多个应用同一用户的唯一标示")
    @YSDKSupportVersion("1.1.1")
    public String userId = "";
    /**
     * 用户的性别
     */
    @YSDKDescription("用户性别")
    public String gender = "";
    /**
     * 用户小头像
     */
    @YSDKDescription("用户小头像")
    public String pictureSmall = "";
    /**
     * 用户中头像
     */
    @YSDKDescription("用户中头像")
    public String pictureMiddle = "";
    /**
     * 用户大头像
     */
    @YSDKDescription("用户大头像")
    public String pictureLarge = "";
    /**
     * 用户国家
     */
    @YSDKDescription("用户国籍")
    public String country = "";
    /**
     * 用户省份
     */
    @YSDKDescription("用户省份")
    public String province = "";

    /**
     * 用户城市
     */
    @YSDKDescription("用户城市")
    public String city = "";

    @Override
    public String toString() {
        StringBuilder infoString = new StringBuilder();
        infoString.append("UserInfoResponse json: \n");
        // Keys do not follow declaration order: country is written last, after city, and the
        // nickname comes first.
        infoString.append("nick_name: ").append(nickName).append("\n")
                .append("open_id: ").append(openId).append("\n")
                .append("userId: ").append(userId).append("\n")
                .append("gender: ").append(gender).append("\n")
                .append("picture_small: ").append(pictureSmall).append("\n")
                .append("picture_middle: ").append(pictureMiddle).append("\n")
                .append("picture_large: ").append(pictureLarge).append("\n")
                .append("provice: ").append(province).append("\n")
                .append("city: ").append(city).append("\n")
                .append("country: ").append(country).append("\n");
        // Object's default toString (class name and hash) is prepended, so each entry starts with
        // that identity before its field lines.
        return super.toString() + infoString.toString();
    }
}
